/*
 * Runs a four-digit keypad passcode screen that serves several flows chosen by intent extras:
 * unlocking after the splash screen, turning the lock off, checking the current code before a
 * change, and setting or resetting a code in two passes. Each digit click goes through
 * appendDigit, which fills one masked slot and, on the fourth digit, hands the entry to the
 * handler for the current flow. Two-pass flows relaunch this same activity carrying the first
 * entry as PASSWORD_LIST, and the second instance compares against it. Codes are stored and
 * compared in the list's toString form, so digits 1,2,3,4 become "[1, 2, 3, 4]".
 */
package com.telmelix.myplayer.view.page.pwd

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity
import com.telmelix.myplayer.view.page.main.MainActivity

class PwdInputActivity : BaseActivity(), View.OnClickListener {

    private val mGroupParent by lazy { findViewById<ConstraintLayout>(R.id.groupParent) }
    private val mValueTitle by lazy { findViewById<TextView>(R.id.valueTitle) }
    private val mLabelDes by lazy { findViewById<TextView>(R.id.labelDes) }
    private val mValuePwd0 by lazy { findViewById<TextView>(R.id.valuePwd0) }
    private val mValuePwd1 by lazy { findViewById<TextView>(R.id.valuePwd1) }
    private val mValuePwd2 by lazy { findViewById<TextView>(R.id.valuePwd2) }
    private val mValuePwd3 by lazy { findViewById<TextView>(R.id.valuePwd3) }
    private val mBtn1 by lazy { findViewById<TextView>(R.id.btn1) }
    private val mBtn2 by lazy { findViewById<TextView>(R.id.btn2) }
    private val mBtn3 by lazy { findViewById<TextView>(R.id.btn3) }
    private val mBtn4 by lazy { findViewById<TextView>(R.id.btn4) }
    private val mBtn5 by lazy { findViewById<TextView>(R.id.btn5) }
    private val mBtn6 by lazy { findViewById<TextView>(R.id.btn6) }
    private val mBtn7 by lazy { findViewById<TextView>(R.id.btn7) }
    private val mBtn8 by lazy { findViewById<TextView>(R.id.btn8) }
    private val mBtn9 by lazy { findViewById<TextView>(R.id.btn9) }
    private val mBtnClear by lazy { findViewById<TextView>(R.id.btnClear) }
    private val mBtn0 by lazy { findViewById<TextView>(R.id.btn0) }
    private val mBtnDelete by lazy { findViewById<TextView>(R.id.btnDelete) }

    /**
     * The four masked slots, indexed by entry position; it is assigned in initData, so any handler
     * that touches it needs initData to have run first.
     */
    private lateinit var mPwdViewList: List<TextView>
    /**
     * Digits typed so far, each a one-character string; appendDigit caps it at four.
     */
    private val enteredPassword = ArrayList<String>()
    private var passwordList: ArrayList<String>? = null  // 用来存第一次输入的密码
    private var isChangePassword = false   // 修改密码
    private var isCloseLock = false  // 关闭锁屏传递进来的变量
    private var isForgetPwd=false
    private var isSplash = false   // 是否启动页面 需要检测密码


    override fun initData() {
        super.initData()

        // A non-null list marks the confirmation pass; it is supplied by restartWithPasswords or
        // restartForForgotPassword.
        passwordList = intent.getStringArrayListExtra("PASSWORD_LIST") // 初始化 PASSWORD_LIST
        isChangePassword = intent.getBooleanExtra("isChangePassword", false)
        isCloseLock = intent.getBooleanExtra("isCloseLock", false)
        isForgetPwd = intent.getBooleanExtra("isForgetPwd", false)
        isSplash=intent.getBooleanExtra("IS_SPLASH",false)

        // 当 passwordList 不为空时，修改标题和描述
        if (passwordList != null) {
            mValueTitle.text = "再次确认密码"
            mLabelDes.text = "确认密码吗，防止输入错误"
        }
        if(isForgetPwd){
            mValueTitle.text = "忘记密码"
        }
        // On the splash path, openAfterSplash may finish the screen at once when no lock applies,
        // which happens before the slot list below is built.
        if(isSplash){
            openAfterSplash()
        }

        mPwdViewList = listOf(mValuePwd0, mValuePwd1, mValuePwd2, mValuePwd3)
    }

    override fun setListeners() {
        mBtn1.setOnClickListener(this)
        mBtn2.setOnClickListener(this)
        mBtn3.setOnClickListener(this)
        mBtn4.setOnClickListener(this)
        mBtn5.setOnClickListener(this)
        mBtn6.setOnClickListener(this)
        mBtn7.setOnClickListener(this)
        mBtn8.setOnClickListener(this)
        mBtn9.setOnClickListener(this)
        mBtn0.setOnClickListener(this)
        mBtnClear.setOnClickListener(this)
        mBtnDelete.setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_pwd_input

    private fun appendDigit(digit: String) {
        // Taps after the fourth digit are ignored, so the flow handler runs once per full entry.
        if (enteredPassword.size == 4) return
        enteredPassword.add(digit)
        // Size minus one is the slot just filled: the first digit makes the size 1 and stars slot
        // 0.
        mPwdViewList[enteredPassword.size - 1].text = "*"

        // 输入完成 4位后 根据当前流程处理
        if (enteredPassword.size == 4) {
            // Branch order matters: isSplash wins over every other flag, and the forget-password
            // test with a first entry must come before the plain forget-password test, or the
            // second pass would relaunch again instead of confirming.
            if(isSplash){
                unlockToMain()
            }else if (isForgetPwd && (passwordList != null)) {
                // 再次输入新密码，确认两次输入相同
                confirmNewPassword()
            }else if(isForgetPwd) {
                // 第一次输入新密码
                restartForForgotPassword()
            } else if (isCloseLock) {
                disableLockScreen()
            } else if (isChangePassword) {
                // 校验当前密码
                checkPassword()
            }else{
                // 设置新密码
                if (passwordList == null) {
                    // 第一个密码输入
                    restartWithPasswords()
                } else {
                    // 密码校验
                    if (passwordList.toString() == enteredPassword.toString()) {
                        // 保存新密码
                        LamaiSettings.password = enteredPassword.toString()
                        // The new code is already saved here; the dialog only closes the screen
                        // through its callback.
                        showEncryptionDialog()
                    } else {
                        showToast("两次输入的密码不一致，请重新输入")
                        clearInput()
                    }
                }
            }

        }
    }

    private fun deleteLastDigit() {
        if (enteredPassword.size > 0) {
            enteredPassword.removeAt(enteredPassword.size - 1)
            // After removal the size equals the index of the slot that held the removed digit,
            // e.g. removing from three digits clears slot 2.
            mPwdViewList[enteredPassword.size].text = ""
        }
    }

    private fun clearInput() {
        enteredPassword.clear()
        for (pwdView in mPwdViewList) {
            pwdView.text = ""
        }
    }

    /**
     * 弹窗
     */
    private fun showEncryptionDialog() {
        val dialog = EncryptionDialog()
        dialog.showNow(supportFragmentManager, "EncryptionDialog")
        // setPwd and setCallBack are applied after showNow, which attaches the dialog
        // synchronously, and finish runs only when the dialog invokes the callback.
        dialog.setPwd(enteredPassword.toString())
        dialog.setCallBack {
            finish()
        }
    }

    // 重新执行流程  进行第二次密码输入
    private fun restartWithPasswords() {
        val intent = Intent(this, PwdInputActivity::class.java)
        // An ArrayList<String> is Serializable, so it travels as the extra that the next instance
        // reads back with getStringArrayListExtra.
        intent.putExtra("PASSWORD_LIST", enteredPassword)
        startActivity(intent)
        finish()
    }

    // 重新执行流程  重置流程
    private fun restartForForgotPassword() {
        val intent = Intent(this, PwdInputActivity::class.java)
        intent.putExtra("PASSWORD_LIST", enteredPassword)
        intent.putExtra("isForgetPwd", true)
        startActivity(intent)
        finish()
    }


    /**
     * 变更密码
     */
    private fun checkPassword() {
        // This matches only when the stored value has the same list-string form that this screen
        // writes.
        if (enteredPassword.toString() == LamaiSettings.password) {
            // 重新执行流程
            restartActivity()
        } else {
            showToast("密码错误，请重新输入")
            clearInput()
        }
    }
    private fun restartActivity() {
        // Relaunching with no extras lands in the plain set-new-code branch, so a verified user
        // goes on to enter and confirm a new code.
        val intent = Intent(this, PwdInputActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * 启动页进入 解锁界面；未开启锁屏或没有密码时直接进入主页面
     */
    private fun openAfterSplash() {
        mValueTitle.text = "输入密码"
        mLabelDes.text = "请输入密码解锁"
        // Unlock is skipped when the lock is off or no code is stored; MainActivity opens only
        // when getUserInfo returns 1, otherwise the screen just closes.
        if (!LamaiSettings.isLockScreenEnable || LamaiSettings.password.isBlank()) {
            if (MYApplication.getInstance().getUserInfo() == 1) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    /**
     * 解锁进入 主页面
     */
    private fun unlockToMain(){
        //解锁到主页面
        if (enteredPassword.toString() == LamaiSettings.password) {
            //成功
            var isUser = MYApplication.getInstance().getUserInfo()
            // The same getUserInfo rule as openAfterSplash decides whether MainActivity opens; the
            // screen finishes either way once the code matches.
            if(isUser==1){
                startActivity(Intent(this, MainActivity::class.java))
            }

            finish()
        } else {
            showToast("密码错误，请重新输入")
            clearInput()
        }
    }

    /**
     * 关闭锁屏
     */
    private fun disableLockScreen() {
        if (enteredPassword.toString() == LamaiSettings.password) {
            LamaiSettings.isLockScreenEnable = false
            // RESULT_OK tells a caller that started this screen for a result that the lock was
            // turned off.
            setResult(RESULT_OK)
            finish()
        } else {
            showToast("密码错误，请重新输入")
            clearInput()
        }
    }


    /**
     * 确认新密码
     */
    private fun confirmNewPassword() {
        // 此处是确认新密码的逻辑
        if (passwordList.toString() == enteredPassword.toString()) {
            // On success the second entry, equal to the first, replaces the stored code.
            showToast("密码修改成功")
            // 修改密码的逻辑
            LamaiSettings.password = enteredPassword.toString()
            // 结束页面
            finish()
        } else {
            showToast("两次输入的密码不一致，请重新输入")
            clearInput()
        }
    }


    override fun onClick(v: View?) {
        // A null view or an unlisted id falls through the when and does nothing.
        when (v?.id) {
            R.id.btn1 -> appendDigit("1")
            R.id.btn2 -> appendDigit("2")
            R.id.btn3 -> appendDigit("3")
            R.id.btn4 -> appendDigit("4")
            R.id.btn5 -> appendDigit("5")
            R.id.btn6 -> appendDigit("6")
            R.id.btn7 -> appendDigit("7")
            R.id.btn8 -> appendDigit("8")
            R.id.btn9 -> appendDigit("9")
            R.id.btn0 -> appendDigit("0")
            R.id.btnClear -> clearInput()
            R.id.btnDelete -> deleteLastDigit()
        }
    }

    /**
     * Only defers to the base class; the screen holds nothing of its own to release.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
