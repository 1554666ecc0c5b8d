/*
 * Manages the lock-screen password settings, using LamaiSettings as shared state for the password
 * and the lock-enabled flag. Change-password clicks go to PwdInputActivity in change mode when the
 * lock is enabled, otherwise to the setup guide. The switch turns the lock on only when a password
 * exists. Turning it off keeps it checked, asks for confirmation, then launches PwdInputActivity
 * for a result, and only a RESULT_OK result unchecks it.
 */
package com.telmelix.myplayer.view.page.pwd

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.base.BaseActivity

class PwdSettingActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_setting
    }

    private val groupParent: ConstraintLayout by lazy { findViewById(R.id.groupParent) }
    private val guideTop: Guideline by lazy { findViewById(R.id.guideTop) }
    private val btnBack: ImageView by lazy { findViewById(R.id.btnBack) }
    private val valueTitle: TextView by lazy { findViewById(R.id.valueTitle) }
    val btnChangePwd: TextView by lazy { findViewById(R.id.btnChangePwd) }
    val btnOpenLock: TextView by lazy { findViewById(R.id.btnOpenLock) }
    val btnSwitch: SwitchCompat by lazy { findViewById(R.id.btnSwitch) }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val launcher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // 密码验证通过后关闭开关
            btnSwitch.isChecked = false
        }
    }

    /**
     * The switch is synced from LamaiSettings at the end of this method, so the screen shows the
     * stored flag once listeners are set.
     */
    override fun setListeners() {
        btnBack.setOnClickListener {
            finish()
        }
        btnChangePwd.setOnClickListener {
            openPasswordScreen()
        }
        btnOpenLock.setOnClickListener {

        }
        btnSwitch.setOnClickListener {
            toggleLockScreen()
        }

        // 初始化开关状态
        btnSwitch.isChecked = LamaiSettings.isLockScreenEnable

    }

    fun openPasswordScreen() {
        if (LamaiSettings.isLockScreenEnable) {
            startActivity(Intent(this, PwdInputActivity::class.java).apply {
                putExtra("isChangePassword", true)
            })
        } else {
            startActivity(Intent(this, PwdSetGuideActivity::class.java))
        }
    }

    /**
     * Runs after the click has already flipped the switch, so checked means the user is turning
     * the lock on. A password of only whitespace counts as blank and reverts the switch.
     */
    fun toggleLockScreen() {
        if (btnSwitch.isChecked) {
            if (!LamaiSettings.password.isBlank()) {
                LamaiSettings.isLockScreenEnable = true
                showToast("开启锁屏")
            } else if (btnSwitch.isChecked) {
                btnSwitch.isChecked = false
                showToast("请设置密码后开启锁屏")
            }
        }else{
            // Re-checked at once so the lock stays shown as on until PwdInputActivity returns
            // RESULT_OK; cancelling the dialog leaves it checked.
            btnSwitch.isChecked = true
            showConfirmDialog(
                message = "是否关闭锁屏？需要确定密码后才能关闭。",
                confirmText = "确定",
                cancelText = "取消",
                callback = object : ConfirmCallback {
                    override fun onConfirm() {
                        launcher.launch(
                            Intent(this@PwdSettingActivity,
                                PwdInputActivity::class.java).apply {
                                    putExtra("isCloseLock", true)
                                }
                        )
                    }

                    override fun onCancel() {}

                },
                cancelable = true
            )
        }
    }
}
