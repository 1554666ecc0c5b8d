/*
 * Robolectric tests of the password pages and the lock switch. They cover setting a PIN through
 * the guide and a double entry, turning the lock on and off, and changing the PIN while the lock
 * is on. The tests write the starting state straight into LamaiSettings. A saved PIN appears there
 * as a list string such as "[1, 2, 3, 4]". Each page is built from the intent the previous page
 * started, and every click idles the main looper so posted finishes and starts happen before the
 * assertions.
 */
package com.telmelix.myplayer.view.page.pwd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.calculator.CalculatorActivity
import com.telmelix.myplayer.view.page.splash.SplashActivity
import com.telmelix.myplayer.view.widget.common.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PwdLockTest {
    /**
     * The buttons are listed in digit order, so a digit's value is its index.
     */
    private val digits = listOf(R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
        R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9)

    private fun state(password: String, lockOn: Boolean) {
        // Room's multi-instance invalidation service (LamaiSettings) cannot be bound under Robolectric.
        val app = RuntimeEnvironment.getApplication()
        LamaiSettings.password = password
        LamaiSettings.isLockScreenEnable = lockOn
    }

    /**
     * When an intent is given, it must target cls, which checks that the previous page started the
     * expected screen.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T {
        intent?.let { assertEquals(cls.name, it.component!!.className) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs the work the click posted, such as finishing the page or starting the next
        // one.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * For example, the char '7' minus '0' gives 7, which picks digits[7], btn7.
     */
    private fun Activity.type(pin: String) = pin.forEach { click(digits[it - '0']) }

    /**
     * The four PIN boxes; each typed digit shows as "*" and an empty box shows "".
     */
    private fun Activity.boxes() =
        listOf(R.id.valuePwd0, R.id.valuePwd1, R.id.valuePwd2, R.id.valuePwd3).map { findViewById<TextView>(it).text.toString() }

    /**
     * Each call takes the next started activity off the shadow's queue, so a second call returns
     * the following one.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun settings() = open(PwdSettingActivity::class.java)

    private fun PwdSettingActivity.switch() = findViewById<SwitchCompat>(R.id.btnSwitch)

    @Test
    fun setPasswordThroughTheGuideTwiceAndShowIt() {
        state("", false)
        val setting = settings()
        setting.click(R.id.btnChangePwd)
        val guide = open(PwdSetGuideActivity::class.java, next(setting))
        guide.click(R.id.btnConfirm)
        assertTrue(guide.isFinishing)
        val first = open(PwdInputActivity::class.java, next(guide))
        // delete takes back the last digit, clear empties all
        first.type("98")
        first.click(R.id.btnDelete)
        // Typing "98" and then deleting leaves a single star in the first box.
        assertEquals(listOf("*", "", "", ""), first.boxes())
        first.click(R.id.btnClear)
        assertEquals(listOf("", "", "", ""), first.boxes())
        first.type("1234")
        // The fourth digit completes the entry and finishes the page without a confirm button.
        assertTrue(first.isFinishing)

        val second = open(PwdInputActivity::class.java, next(first))
        assertEquals("再次确认密码", second.findViewById<TextView>(R.id.valueTitle).text.toString())
        second.type("1235")
        // A mismatch clears the boxes and saves nothing.
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", "", "", ""), second.boxes())
        assertEquals("", LamaiSettings.password)
        second.type("1234")
        // The saved value is the list form of the four digits.
        assertEquals("[1, 2, 3, 4]", LamaiSettings.password)

        val dialog = (second as AppCompatActivity).supportFragmentManager.findFragmentByTag("EncryptionDialog") as EncryptionDialog
        // The dialog shows the stored string as it is.
        assertEquals("[1, 2, 3, 4]", dialog.requireView().findViewById<TextView>(R.id.tvPwd).text.toString())
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.isFinishing)
    }

    @Test
    fun lockOnNeedsAPasswordAndThenLocksTheNextLaunch() {
        state("", false)
        var setting = settings()
        // With no PIN saved, turning the switch on is refused: it goes back to off and a toast
        // asks for a PIN.
        setting.switch().performClick()
        assertFalse(setting.switch().isChecked)
        assertFalse(LamaiSettings.isLockScreenEnable)
        assertEquals("请设置密码后开启锁屏", ShadowToast.getTextOfLatestToast())

        state("[1, 2, 3, 4]", false)
        setting = settings()
        setting.switch().performClick()
        assertTrue(setting.switch().isChecked)
        assertTrue(LamaiSettings.isLockScreenEnable)
        // A new settings page reads the stored flag back as on.
        assertTrue(settings().switch().isChecked)

        val splash = open(SplashActivity::class.java)
        // With the lock on, the splash starts the calculator for a result instead of moving on.
        assertEquals(CalculatorActivity::class.java.name, shadowOf(splash).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun lockOffAfterConfirmAndTheRightPassword() {
        state("[1, 2, 3, 4]", true)
        val setting = settings()
        assertTrue(setting.switch().isChecked)
        setting.switch().performClick()
        // undone until the password is confirmed
        assertTrue(setting.switch().isChecked)
        val confirm = setting.supportFragmentManager.findFragmentByTag("commonFragment") as CommonDialog
        confirm.requireView().findViewById<View>(R.id.button_confirm).performClick()
        // Confirming starts PwdInputActivity for a result; that request is kept to answer later.
        val request = shadowOf(setting).nextStartedActivityForResult.intent

        val input = open(PwdInputActivity::class.java, request)
        // A wrong PIN keeps the lock on and the input page open.
        input.type("4321")
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertTrue(LamaiSettings.isLockScreenEnable)
        assertFalse(input.isFinishing)
        input.type("1234")
        // The right PIN turns the lock off and returns RESULT_OK.
        assertFalse(LamaiSettings.isLockScreenEnable)
        assertEquals(Activity.RESULT_OK, shadowOf(input).resultCode)
        assertTrue(input.isFinishing)

        // Robolectric does not deliver the result on its own, so the test hands it back; only then
        // does the switch show off.
        shadowOf(setting).receiveResult(request, Activity.RESULT_OK, null)
        assertFalse(setting.switch().isChecked)
    }

    @Test
    fun changePasswordWithTheLockOnAsksTheOldOneFirst() {
        state("[1, 2, 3, 4]", true)
        val setting = settings()
        setting.click(R.id.btnChangePwd)
        // With the lock on, a change starts by checking the old PIN.
        val old = open(PwdInputActivity::class.java, next(setting))
        old.type("0000")
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast())
        assertFalse(old.isFinishing)
        old.type("1234")
        assertTrue(old.isFinishing)

        val first = open(PwdInputActivity::class.java, next(old))
        first.type("5678")
        val second = open(PwdInputActivity::class.java, next(first))
        second.type("5678")
        // The new PIN replaces the old one, and the lock stays on.
        assertEquals("[5, 6, 7, 8]", LamaiSettings.password)
        assertTrue(LamaiSettings.isLockScreenEnable)
    }
}
