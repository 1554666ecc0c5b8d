package com.telmelix.myplayer.view.page.splash

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.ImageView
import android.widget.TextView
import backend.BackendStandIn
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.view.page.calculator.CalculatorActivity
import com.telmelix.myplayer.view.page.nextStarted
import com.telmelix.myplayer.view.page.screen
import com.telmelix.myplayer.view.widget.common.AuthorizationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchSplashTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
        // The lock is off by default so that only the test that turns it on sees the calculator.
        LamaiSettings.isLockScreenEnable = false
    }

    /** Starts the app the way the home screen does: the launcher alias' MAIN/LAUNCHER intent. */
    private fun launch(): SplashActivity {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Resolving the launcher intent checks that the manifest's launcher alias points at
        // SplashActivity; the activity is then built from that same intent.
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals("${context.packageName}.launcher", info.name)
        assertEquals(SplashActivity::class.java.name, info.targetActivity)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    @Test
    fun launchLandsOnPayForNonVipAndOnMainForVip() {
        GlobalData.putIsAuthorization()
        // Consent is already given, so a non-VIP launch goes straight to pay, marked as coming
        // from the splash.
        val pay = nextStarted(launch())
        assertEquals("PayActivity", pay.screen())
        assertTrue(pay.getBooleanExtra("IS_SPLASH", false))
        assertEquals(3, (pay.getSerializableExtra("PRODUCT_LIST") as ProductData).products.size)

        // GlobalData is not reloaded here, yet the second launch reaches main, so the splash
        // fetches the VIP state itself.
        BackendStandIn.makeVip(GlobalData.getToken())
        assertEquals("MainActivity", nextStarted(launch()).screen())
    }

    @Test
    fun consentDialogLinksAndAgree() {
        val splash = launch()
        // Without consent the splash shows this dialog and waits.
        val dialog = splash.supportFragmentManager.findFragmentByTag("AuthorizationDialog") as AuthorizationDialog
        val message = dialog.requireView().findViewById<TextView>(R.id.message)
        // The message holds two clickable spans, one for each document link.
        val links = (message.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        links.forEach { it.onClick(message) }
        assertEquals(setOf("WebViewActivity/protocol.html", "WebViewActivity/privacy.html"),
            links.map { shadowOf(splash).nextStartedActivity.screen() }.toSet())
        // Opening the links does not count as consent.
        assertFalse(GlobalData.getIsAuthorization())

        // Confirming stores consent, and the splash continues to pay.
        dialog.requireView().findViewById<TextView>(R.id.button_confirm).performClick()
        assertTrue(GlobalData.getIsAuthorization())
        assertEquals("PayActivity", nextStarted(splash).screen())
    }

    @Test
    fun lockCalculatorComputesAndUnlocksWithSavedPassword() {
        GlobalData.putIsAuthorization()
        LamaiSettings.isLockScreenEnable = true
        // The PIN is stored in the same list-string form that the password pages save.
        LamaiSettings.password = arrayListOf("1", "2", "3", "4").toString()
        LamaiSettings.iconAlias = 8
        val splash = launch()
        val icon = splash.findViewById<ImageView>(R.id.ivSplash).drawable
        // The stored iconAlias value 8 makes the splash show the ic_calculator_7 image.
        assertEquals(R.mipmap.ic_calculator_7, shadowOf(icon).createdFromResId)
        val lock = shadowOf(splash).nextStartedActivity
        assertEquals("CalculatorActivity", lock.screen())

        val calc = Robolectric.buildActivity(CalculatorActivity::class.java, lock).setup().get()
        fun type(vararg ids: Int) = ids.forEach { calc.findViewById<TextView>(it).performClick() }
        fun shows() = listOf(R.id.value_input_equation, R.id.value_input).map { calc.findViewById<TextView>(it).text.toString() }
        type(R.id.btn_1, R.id.btn_2, R.id.btn_addition, R.id.btn_7, R.id.btn_equal)
        // The top line keeps the equation, and the bottom line shows its result: 12+7 gives 19.
        assertEquals(listOf("12+7", "19"), shows())
        type(R.id.btn_multiplication, R.id.btn_2, R.id.btn_subtraction, R.id.btn_5, R.id.btn_0, R.id.btn_equal)
        // The next equation continues from 19, and multiplication comes before subtraction: 19×2
        // is 38, and 38-50 gives -12.
        assertEquals(listOf("19×2-50", "-12"), shows())
        type(R.id.btn_ac, R.id.btn_1, R.id.btn_division, R.id.btn_0, R.id.btn_equal)
        // Dividing by zero shows the error string and leaves the result empty.
        assertEquals(listOf(calc.getString(R.string.calculator_error), ""), shows())

        type(R.id.btn_ac, R.id.btn_4, R.id.btn_3, R.id.btn_2, R.id.btn_1, R.id.btn_equal)
        // 4321 is not the saved PIN, so equal just computes and the lock stays.
        assertFalse(calc.isFinishing)
        type(R.id.btn_ac, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_equal)
        // Entering the saved PIN and pressing equal unlocks: the page finishes with RESULT_OK.
        assertTrue(calc.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(calc).resultCode)

        // The result is handed back to the splash, which then continues to pay.
        shadowOf(splash).receiveResult(lock, Activity.RESULT_OK, null)
        assertEquals("PayActivity", nextStarted(splash).screen())
    }
}
