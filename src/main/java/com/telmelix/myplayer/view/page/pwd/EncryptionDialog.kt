/*
 * Shows a password in a centered, non-cancelable dialog that closes only through its confirm
 * button. View references are lazy lookups that resolve on first access, so setPwd should be
 * called once the layout exists. Every dismissal runs the callback stored by setCallBack.
 */
package com.telmelix.myplayer.view.page.pwd

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseDialogFragment

class EncryptionDialog : BaseDialogFragment(){
    // 弹窗关闭回调函数
    private var mCallBack: (() -> Unit)? = null

    // 弹窗布局
    override fun getLayoutId(): Int {
        return R.layout.page_comm_dialog
    }

    // 绑定事件
    override fun bindEvents() {
        mBtnConfirm.setOnClickListener {
            // 点击后关闭弹窗
            dismiss()
        }
    }

    // 设置弹窗窗口属性
    override fun setupWindow(window: Window?) {
        // Throws if the window is null.
        window!!.setBackgroundDrawable(ColorDrawable(requireContext().getColor(android.R.color.transparent)))
        // 设置加载弹窗与屏幕左右间距
        window.attributes.width = ScreenUtils.getScreenWidth() - resources.getDimension(R.dimen.dialog_normal_space).toInt()
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Darkens the content behind the dialog by 30%.
        window.setDimAmount(0.3f)
        window.attributes.height = resources.getDimension(R.dimen.bottom_sheet_height).toInt()
        window.attributes.gravity = Gravity.CENTER
        // 设置弹窗不可取消
        isCancelable = false
    }

    override fun initData() {
    }


    // 设置弹窗关闭回调
    fun setCallBack(callBack: () -> Unit) {
        mCallBack = callBack
    }

    // 设置密码的函数
    fun setPwd(pwd:String){
        mValuePwd.text = pwd
    }


    // 弹窗内部的UI初始化 等value和label标签绑定元素
    private val mValueTitle by lazy {
        findViewById<TextView>(R.id.tvPwdTitle)
    }
    private val mLabelPwd by lazy {
        findViewById<TextView>(R.id.tvLabelPwd)
    }
    /**
     * Left public, unlike the other views, so callers can reach the password text directly.
     */
    val mValuePwd by lazy {
        findViewById<TextView>(R.id.tvPwd)
    }
    private val mLabelDes by lazy {
        findViewById<TextView>(R.id.tvLabelDes)
    }

    private val mBtnConfirm by lazy {
        findViewById<TextView>(R.id.btnConfirm)
    }


    // 弹窗关闭时回调
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal logic. Nothing runs if no callback was set.
        mCallBack?.invoke()
    }

}
