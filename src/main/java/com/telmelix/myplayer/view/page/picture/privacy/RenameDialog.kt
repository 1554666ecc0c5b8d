/*
 * A centered, dimmed dialog with a text input, a live length counter, and cancel and confirm
 * buttons. Non-empty input is handed to the onConfirm callback. The overrides fill hooks of
 * BaseDialogFragment: the layout id, listener setup, empty data setup and window sizing. Both
 * buttons close the dialog.
 */
package com.telmelix.myplayer.view.page.picture.privacy

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment

class RenameDialog : BaseDialogFragment() {

    /**
     * Set by the caller before showing the dialog. If it is null, confirming only dismisses.
     */
    var onConfirm: ((String) -> Unit)? = null

    override fun getLayoutId() = R.layout.dialog_rename_picture_folder
    private val titleView: TextView by lazy { findViewById(R.id.rename_title) }
    private val inputView: EditText by lazy { findViewById(R.id.rename_input) }
    private val countView: TextView by lazy { findViewById(R.id.rename_count) }
    private val cancelButton: TextView by lazy { findViewById(R.id.cancel_button) }
    private val confirmButton: TextView by lazy { findViewById(R.id.confirm_button) }

    override fun setupListeners() {
        cancelButton.setOnClickListener(::onCancelClick)
        confirmButton.setOnClickListener(::onConfirmClick)
        inputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 20, so "abc" gives "3/20"; this code shows the
                // count but enforces no limit.
                countView.text = "${inputView.text.toString().length}/20"
            }
        })
    }

    override fun initData() {

    }

    override fun configureWindow(window: Window?) {
        // The !! throws if there is no window. The transparent background lets the layout's own
        // shape show.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        // The width is the full screen width minus the dp_40 dimension, which is split as margin
        // on both sides by the center gravity.
        window.attributes.width = ScreenUtils.getScreenWidth() - resources.getDimension(R.dimen.dp_40).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.3f)
        window.attributes.height = resources.getDimension(R.dimen.dp_130).toInt()
        window.attributes.gravity = Gravity.CENTER
    }

    /**
     * Empty input dismisses without calling onConfirm. Whitespace-only text is still passed on,
     * because only emptiness is checked.
     */
    private fun onConfirmClick(view: View) {
        if (inputView.text.toString().isNotEmpty()) {
            onConfirm?.invoke(inputView.text.toString())
        }
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
