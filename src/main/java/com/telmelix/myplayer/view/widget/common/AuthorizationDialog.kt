/*
 * Shows a consent prompt that cannot be dismissed, with two tappable phrases in its message that
 * open the user agreement and the privacy policy. setupViews styles the message and connects the
 * buttons to an optional callback given through setCallback. configureWindow sizes the window to
 * the screen, and onResume applies the non-cancelable flags and the back-key listener to the live
 * dialog. Confirm reports and then dismisses, while close only reports, so the callback owner must
 * close the dialog.
 */
package com.telmelix.myplayer.view.widget.common

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment
import com.telmelix.myplayer.kotlinutil.AgreementNavigator

class AuthorizationDialog : BaseDialogFragment() {

    companion object

    private val messageView by lazy { findView<TextView>(R.id.message) }
    private val confirmButton: TextView by lazy { findView(R.id.button_confirm) }
    private val closeButton by lazy { findView<TextView>(R.id.button_negative) }
    private var callback: AuthorizationCallback? = null

    /**
     * Consumes only the release of the back key. Every other event, the back key press included,
     * returns false and goes to the dialog's normal key handling.
     */
    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        return true
                    }
                }
            }
            return false
        }
    }

    interface AuthorizationCallback {
        fun onConfirm()
        fun onCancel()
    }

    override fun getLayoutId() = R.layout.dialog_default_authorization

    override fun onPrepare() {

    }


    override fun setupViews() {
        //创建触摸事件生效的文本

        val stringWholeText = getString(R.string.user_agreement_login)
        //创建拓展文本
        val stringBuilder = SpannableStringBuilder(stringWholeText)
        //选择的文字串和选取的字符串的起始位置
        val foregroundColorSpanA = ForegroundColorSpan(requireActivity().getColor(R.color.green_primary))
        val stringMiddleText = getString(R.string.agreement_detail)
        // Both phrases must appear inside the whole message in every translation. indexOf matches
        // case-sensitively from index 0 and returns -1 when the phrase is missing, and setSpan
        // rejects a negative start. For example, a 4-character phrase found at index 10 gives the
        // span range 10 to 14.
        val startIndexA = stringWholeText.indexOf(stringMiddleText, 0, false);
        //选择的文字串和选取的字符串的结束位置
        val endIndexA = startIndexA + stringMiddleText.length
        //给textview上的字符串的特定位置设置样式
        stringBuilder.setSpan(foregroundColorSpanA, startIndexA, endIndexA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Turning off the underline and fixing the color makes the link look like the colored
        // phrase. The transparent highlight set on tap hides the selection tint that the link
        // movement method would otherwise leave behind.
        val spanUserAgreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).setHighlightColor(requireActivity().getColor(R.color.transparent))
                AgreementNavigator.openUserAgreement(requireActivity());
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = requireActivity().getColor(R.color.green_primary)
            }
        };
        val stringBottomText = getString(R.string.account_privacy_policy)
        //选择的文字串和选取的字符串的起始位置
        val startIndexC = stringWholeText.indexOf(stringBottomText, 0, false);
        //选择的文字串和选取的字符串的结束位置
        val endIndexC = startIndexC + stringBottomText.length


        // This phrase has no ForegroundColorSpan, so its color comes only from updateDrawState.
        val spanPrivacyPolicy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as TextView).setHighlightColor(requireActivity().getColor(R.color.transparent))
                AgreementNavigator.openPrivacyPolicy(requireActivity());
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = requireActivity().getColor(R.color.green_primary)
            }
        };

        stringBuilder.setSpan(spanUserAgreement, startIndexA, endIndexA, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(spanPrivacyPolicy, startIndexC, endIndexC, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //把样式设置到textview中
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.text = stringBuilder;

        // With no callback set, close does nothing and confirm only dismisses.
        closeButton.setOnClickListener { callback?.onCancel() }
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
            window.attributes.height = ScreenUtils.getScreenHeight()
            window.attributes.gravity = Gravity.CENTER
            window.attributes.dimAmount = 0.4f
            // This assignment replaces all window flags with the dim flag alone instead of adding
            // it to them.
            window.attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND

            this.isCancelable = false
        }
    }

    /**
     * Returns this so that creating the dialog and setting its callback can be chained.
     */
    fun setCallback(onClick: AuthorizationCallback): AuthorizationDialog {
        this.callback = onClick;
        return this
    }

    override fun onResume() {
        super.onResume()

        // These calls act on the dialog object that exists once the fragment has resumed.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.setCanceledOnTouchOutside(false)

            dialog!!.setCancelable(false)
            //在setOnKeyListener中返回true
            dialog?.setOnKeyListener(BackKeyListener());
        }
    }

}
