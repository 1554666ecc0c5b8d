/*
 * Supplies a template onCreate whose no-op hooks subclasses override. It also supplies one
 * reusable loading dialog, toasts, status-bar styling, and a confirm dialog that waits for the
 * screen to start. The loading dialog is the only state, and it is dismissed in onDestroy.
 */
package com.telmelix.myplayer.base

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.KeyboardUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.widget.common.CommonDialog

/**
 * Base screen: sets the layout from [getLayoutId], then runs the view hooks, the listener hooks
 * and [initData], in that order.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initViews()
        setupViews()
        applySavedIcon()
        setListeners()
        bindClickListeners()
        bindViewModel()
        initData()
    }

    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun applySavedIcon() {}
    open fun setListeners() {}
    open fun bindClickListeners() {}
    open fun initData() {}

    /** Runs after the listener hooks and before [initData]; the view-model screens observe here. */
    protected open fun bindViewModel() {}

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLoading() {
        // Skips a finishing screen and refuses to stack a second dialog, which would leave the
        // first one out of reach of hideLoading.
        if (isFinishing || loadingDialog?.isShowing == true) return
        loadingDialog = Dialog(this, R.style.dialogStyle).apply {
            setContentView(R.layout.layout_loading)
            setCancelable(false)
            show()
        }
    }

    fun hideLoading() {
        // Clearing the field lets the next showLoading build a fresh dialog.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showProgress() = showLoading()

    fun hideProgress() = hideLoading()

    fun initStatusBar() {
        window.statusBarColor = Color.WHITE
        // Assigns rather than combines flags, so any other flags on the decor view are cleared;
        // the light-status-bar flag darkens the icons so they stay visible on white.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun beforeClose() {
        KeyboardUtils.hideSoftInput(this)
    }

    fun onIconConfirmed() {
        showToast(getString(R.string.icon_changed))
    }

    fun showConfirmDialog(
        title: String? = null,
        message: String,
        confirmText: String? = null,
        cancelText: String? = null,
        callback: ConfirmCallback? = null,
        cancelable: Boolean = false
    ) {
        // A dialog fragment gets its views only once the screen has started: asked before that
        // (from onCreate), the same call runs when the screen starts.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // The observer removes itself before retrying, so it runs once. At ON_START the state
            // is already STARTED, so the retry goes on to show the dialog. If the screen is
            // destroyed first, the dialog never appears.
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event != Lifecycle.Event.ON_START) return
                    lifecycle.removeObserver(this)
                    showConfirmDialog(title, message, confirmText, cancelText, callback, cancelable)
                }
            })
            return
        }
        val dialog = CommonDialog()
        dialog.show(this)
        dialog.setAllContent(title, message, confirmText, cancelText, true, true, true)
        // Confirm leaves dismissing to the caller's callback, while cancel dismisses the dialog
        // itself.
        dialog.setCallback(object : CommonDialog.CommonDialogCallback {
            override fun onConfirm() {
                callback?.onConfirm()
            }

            override fun onCancel() {
                callback?.onCancel()
                dialog.dismiss()
            }
        })
        // With the default false, back presses and outside taps do not close the dialog, so only
        // the buttons end it.
        dialog.isCancelable = cancelable
    }

    override fun onDestroy() {
        // Dismisses the loading dialog so its window does not outlive the screen.
        hideLoading()
        super.onDestroy()
    }

    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }
}
