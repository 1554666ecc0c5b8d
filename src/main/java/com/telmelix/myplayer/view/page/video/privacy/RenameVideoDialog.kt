/*
 * A dialog that asks for a new video name and shows a live character count as the user types. If
 * the field is not empty on confirm, the text goes to the onConfirm lambda that the caller
 * assigns. The views are looked up lazily from the layout given by getLayoutId. setupListeners
 * wires up the cancel button, the confirm button and the text watcher. configureWindow makes the
 * window transparent, sizes it, centers it and dims what lies behind it.
 */
package com.telmelix.myplayer.view.page.video.privacy

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment

class RenameVideoDialog() : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_rename_video
    }

    /**
     * Each view is found on first access and cached, so none of them may be touched before the
     * dialog's layout exists.
     */
    private val valueTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val inputField by lazy { findViewById<EditText>(R.id.etName) }
    private val valueCount by lazy { findViewById<TextView>(R.id.tv_length) }
    private val btnCancel by lazy { findViewById<TextView>(R.id.btnCancel) }
    private val btnConfirm by lazy { findViewById<TextView>(R.id.btnConfirm) }
    /**
     * If this is left null, confirming only closes the dialog. It is never called with an empty
     * string.
     */
    var onConfirm: ((String?) -> Unit)? = null
    override fun initData() {}

    override fun setupListeners() {
        btnCancel.setOnClickListener {
            dismiss()
        }
        btnConfirm.setOnClickListener {
            // Empty input is not reported, but the dialog closes either way.
            if (inputField.text.toString().length > 0) {
                onConfirm?.invoke(inputField.text.toString())
            }
            dismiss()
        }
        inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 20, for example "7/20"; this code does not cap
                // the input.
                valueCount.text = inputField.text.toString().length.toString() + "/20"
            }

        })
    }


    override fun configureWindow(window: Window?) {
        // The !! throws if the window is null when this runs.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        // The width is the screen width minus the dp_20 dimension in pixels. For example, a 1080
        // px screen and a 60 px dimension give 1020 px.
        window.attributes.width = ScreenUtils.getScreenWidth() - resources.getDimension(R.dimen.dp_20).toInt()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        // This only takes effect because FLAG_DIM_BEHIND was set just before; content behind the
        // dialog is darkened to 30%.
        window.setDimAmount(0.3f);
        window.attributes.height = resources.getDimension(R.dimen.dp_270).toInt()
        window.attributes.gravity = Gravity.CENTER
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
