/*
 * Runs a phone-number login screen: the user fills in an image captcha, asks for an SMS code, then
 * logs in with phone and code after ticking the agreement box. All taps go through onClick, which
 * checks inputs in a fixed order and then calls the view model. Results come back through the two
 * observers set up in initData. The send-code button's selected state works as an in-progress
 * flag: it is set before sendSmsCode and cleared only by GET_CODE_ERROR. A successful login
 * returns RESULT_OK to the calling screen and closes this one.
 */
package com.telmelix.myplayer.view.page.login

import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.blankj.utilcode.util.KeyboardUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.mvvm.BaseVMActivity
import com.telmelix.myplayer.kotlinutil.AgreementNavigator
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.response.CaptchaData
import java.util.Base64

class LoginActivity : BaseVMActivity<LoginViewModel>(), View.OnClickListener {

    // 内容区域
    private val mScrollView by lazy { findViewById<SmartRefreshLayout>(R.id.scrollView) }
    private val mParentGroup by lazy { findViewById<ConstraintLayout>(R.id.parentGroup) }
    private val mGuideTop by lazy { findViewById<Guideline>(R.id.guideTop) }

    // 返回按钮
    private val mBtnBack by lazy { findViewById<ImageView>(R.id.btnBack) }

    // 手机号
    private val mGroupPhone by lazy { findViewById<LinearLayout>(R.id.groupPhone) }
    private val mInputPhone by lazy { findViewById<EditText>(R.id.inputPhone) }

    // 验证码
    private val mGroupCode by lazy { findViewById<LinearLayout>(R.id.groupCode) }
    private val mInputCode by lazy { findViewById<EditText>(R.id.inputCode) }
    private val mBtnSendCode by lazy { findViewById<TextView>(R.id.btnSendCode) }

    // 图形验证码
    private  val mGroupImgCode by lazy { findViewById<LinearLayout>(R.id.groupImgCode) }
    private val mInputCodeImg by lazy { findViewById<EditText>(R.id.inputCodeImg) }
    private val mBtnImgCode by lazy { findViewById<ImageView>(R.id.btnImgCode) }

    // 登录
    private val mBtnLogin by lazy { findViewById<AppCompatButton>(R.id.btnLogin) }

    private val mBtnAgree by lazy { findViewById<ImageView>(R.id.btnAgree) }
    private val mBtnPayCheck by lazy { findViewById<TextView>(R.id.btnPayCheck) }
    private val mBtnUserAgreement by lazy { findViewById<TextView>(R.id.btnUserAgreement) }
    private val mBtnPrivacyPolicy by lazy { findViewById<TextView>(R.id.btnPrivacyPolicy) }

    override fun getLayoutId(): Int = R.layout.activity_login
    override fun initListeners() {
        mBtnSendCode.setOnClickListener(this)
        mBtnBack.setOnClickListener(this)
        mBtnLogin.setOnClickListener(this)
        mBtnAgree.setOnClickListener(this)
        mBtnImgCode.setOnClickListener(this)
        mBtnUserAgreement.setOnClickListener(this)
        mBtnPrivacyPolicy.setOnClickListener(this)
        // Tapping empty space in the content area dismisses the soft keyboard.
        mParentGroup.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    override fun initData() {
        // The first captcha is requested before the observer is attached; the observer below draws
        // each image the view model provides, including the one from a later refresh.
        vm.refreshCaptcha()
        vm.getCaptchaData().observe(this) { data: CaptchaData ->
            // 验证码
            val base64 = data.image
            // Strips a data-URI prefix such as "data:image/png;base64,"; if there is no "base64,"
            // marker, substringAfter returns the whole string, so plain base64 is decoded as is.
            val base64Code = base64.substringAfter("base64,")
            // java.util.Base64 throws IllegalArgumentException on malformed input, and
            // BitmapFactory.decodeByteArray returns null for bytes that are not an image.
            val bytes = Base64.getDecoder().decode(base64Code)
            val bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.size)
            mBtnImgCode.setImageBitmap(bitmap)
        }
        vm.getStatusData().observe(this) { data: StatusBack ->
            when(data.status){
                StatusBack.GET_CODE_ERROR -> {
                    // Clearing the selection allows another send, because onClick only calls
                    // sendSmsCode while the button is unselected.
                    mBtnSendCode.setSelected(false)
                    showToast(data.extra.toString())
                }
                StatusBack.LOGIN_SUCCESS -> {
                    // Tells the calling screen that login succeeded before this screen closes.
                    this.setResult(RESULT_OK);
                    finish()
                }
                // A failed login leaves the screen open with the inputs unchanged, so the user can
                // retry.
                StatusBack.LOGIN_ERROR -> {
                    showToast(data.extra.toString())
                }
            }
        }
    }

    // OnClick
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSendCode -> {
                // Checks run in order and only the first failing one shows a toast, e.g. an empty
                // phone field reports that even if the captcha field is also empty.
                when {
                    mInputPhone.text.toString().isEmpty() -> {
                        showToast(getString(R.string.no_phone_number))
                    }
                    mInputCodeImg.text.toString().isEmpty() -> {
                        showToast(getString(R.string.input_phone_img_code_hint))
                    }
                    !mBtnAgree.isSelected -> {
                        showToast(getString(R.string.agreement_check))
                    }
                    // When the button is already selected, there is no matching branch, so repeat
                    // taps do nothing until an error clears it.
                    !mBtnSendCode.isSelected -> {
                        mBtnSendCode.setSelected(true)
                        vm.sendSmsCode(mInputCodeImg.text.toString(),mInputPhone.text.toString())
                    }
                }
            }
            R.id.btnBack -> {
                finish()
            }
            R.id.btnLogin -> {
                // Login checks only the phone, the SMS code and the agreement box; the image
                // captcha field is not read here.
                when {
                    mInputPhone.text.toString().isEmpty() -> {
                        showToast(getString(R.string.no_phone_number))
                    }
                    mInputCode.text.toString().isEmpty() -> {
                        showToast(getString(R.string.input_phone_code_hint))
                    }
                    !mBtnAgree.isSelected -> {
                        showToast(getString(R.string.agreement_check))
                    }
                    else -> {
                        vm.login(mInputPhone.text.toString(),mInputCode.text.toString())
                    }
                }
            }
            R.id.btnAgree ->{
                // The agreement choice is kept only as this view's selected state, which both the
                // send-code and login checks read.
                mBtnAgree.setSelected(!mBtnAgree.isSelected)
            }
            R.id.btnImgCode ->{
                // Fetches a new captcha; the observer in initData replaces the shown image.
                vm.refreshCaptcha()
            }
            R.id.btnUserAgreement -> {
                AgreementNavigator.openUserAgreement(this)
            }
            R.id.btnPrivacyPolicy -> {
                AgreementNavigator.openPrivacyPolicy(this)
            }
        }
    }
}
