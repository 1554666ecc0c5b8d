/*
 * Shows a general confirm/cancel prompt whose text and button visibility come from the caller.
 * configureWindow makes a centered, dimmed window as wide as the screen, with a height that
 * depends on the app's applied language. setupViews sends the two button taps to an optional
 * callback. setContent and setAllContent fill lazily found views, so they rely on the layout
 * already being inflated, and show uses showNow so the fragment transaction runs at once rather
 * than waiting in the queue.
 */
package com.telmelix.myplayer.view.widget.common

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment
import java.util.Locale

class CommonDialog : BaseDialogFragment() {
    companion object

    private val titleView by lazy { findView<AppCompatTextView>(R.id.title) }
    private val bodyView: AppCompatTextView by lazy { findView(R.id.body) }
    private val confirmButton: AppCompatTextView by lazy { findView(R.id.button_confirm) }
    private val cancelButton: AppCompatTextView by lazy { findView(R.id.button_cancel) }
    private var callback: CommonDialogCallback? = null


    interface CommonDialogCallback {
        fun onConfirm()
        fun onCancel()
    }


    override fun getLayoutId() = R.layout.dialog_default_common

    override fun onPrepare() {}


    override fun setupViews() {
        // Cancel only reports to the callback and leaves the dialog open. Confirm reports and then
        // dismisses, and with no callback it only dismisses.
        cancelButton.setOnClickListener { callback?.onCancel() }
        confirmButton.setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
    }

    override fun configureWindow(window: Window?) {
        if (window != null) {
            window.setBackgroundDrawable(
                ColorDrawable(
                    requireContext().getColor(android.R.color.transparent)
                )
            )
            window.attributes.width = ScreenUtils.getScreenWidth()
            // Simplified and Traditional Chinese both use the number_209 height. Any other value,
            // null included, goes to number_214. getDimension returns pixels as a float and toInt
            // truncates it, so 209.6 becomes 209.
            when (LanguageUtils.getAppliedLanguage()) {
                Locale.SIMPLIFIED_CHINESE -> {
                    window.attributes.height = resources.getDimension(R.dimen.number_209).toInt()
                }
                Locale.TRADITIONAL_CHINESE -> {
                    window.attributes.height = resources.getDimension(R.dimen.number_209).toInt()
                }
                else -> {
                    window.attributes.height = resources.getDimension(R.dimen.number_214).toInt()
                }
            }
            window.attributes.gravity = Gravity.CENTER
            window.attributes.dimAmount = 0.4f
            window.attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

        }
    }

    fun setContent(
        body: String,
        confirmButtonText: String?,
        cancelButtonText: String?,
        showConfirmButton: Boolean,
        showCancelButton: Boolean
    ) {
        // The title is always hidden here; setAllContent is the variant that can show one.
        this.titleView.visibility = View.GONE
        this.bodyView.text = body
        this.confirmButton.text = confirmButtonText ?: getString(R.string.confirm_txt)
        // When one button is hidden, the other one gets the fixed width number_300. If both are
        // hidden, both get that width but stay gone.
        if (!showConfirmButton) {
            this.confirmButton.visibility = View.GONE
            cancelButton.layoutParams.width = resources.getDimension(R.dimen.number_300).toInt()
        }
        this.cancelButton.text = cancelButtonText ?: getString(R.string.cancel_txt)
        if (!showCancelButton) {
            this.cancelButton.visibility = View.GONE
            confirmButton.layoutParams.width = resources.getDimension(R.dimen.number_300).toInt()
        }
    }

    fun setAllContent(title: String?,
                      body: String?,
        confirmButtonText: String?,
        cancelButtonText: String?,
        showConfirmButton: Boolean,
        showCancelButton: Boolean,
        centerAlign: Boolean?
    ) {
        // A null title or body hides that view instead of showing empty text. The buttons are
        // handled the same way as in setContent.
        if (title == null) {
            this.titleView.visibility = View.GONE
        } else {
            this.titleView.text = title
        }

        if (body == null) {
            this.bodyView.visibility = View.GONE
        } else {
            this.bodyView.text = body
        }
        this.confirmButton.text = confirmButtonText ?: getString(R.string.confirm_txt)
        if (!showConfirmButton) {
            this.confirmButton.visibility = View.GONE
            cancelButton.layoutParams.width = resources.getDimension(R.dimen.number_300).toInt()
        }
        this.cancelButton.text = cancelButtonText ?: getString(R.string.cancel_txt)
        if (!showCancelButton) {
            this.cancelButton.visibility = View.GONE
            confirmButton.layoutParams.width = resources.getDimension(R.dimen.number_300).toInt()
        }
        // centerAlign is nullable, and only true changes the body gravity. False and null keep the
        // gravity from the layout.
        if (centerAlign == true){
            this.bodyView.gravity = Gravity.CENTER;
        }
    }

    fun setCallback(onClick: CommonDialogCallback): CommonDialog {
        this.callback = onClick;
        return this
    }

    fun show(fragment: FragmentActivity) {
        // The fixed tag is the name this fragment is registered under in the activity's fragment
        // manager.
        this.showNow(fragment.supportFragmentManager, "commonFragment");
    }

    override fun onResume() {
        super.onResume()
    }
}
