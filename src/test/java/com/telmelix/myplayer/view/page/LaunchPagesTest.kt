package com.telmelix.myplayer.view.page

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import backend.BackendStandIn
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.openPaidAgreement
import com.telmelix.myplayer.model.api.ApiFactory
import com.telmelix.myplayer.view.page.feedback.FeedBackActivity
import com.telmelix.myplayer.view.page.icon.IconChangeGuideActivity
import com.telmelix.myplayer.view.page.icon.IconChangerActivity
import com.telmelix.myplayer.view.page.webview.ShareWebViewActivity
import com.telmelix.myplayer.view.page.webview.WebViewActivity
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LaunchPagesTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    @Test
    fun choosingAnIconEnablesExactlyThatAlias() {
        // With alias 0 stored, the changer opens with the launcher button selected.
        LamaiSettings.iconAlias = 0
        val guide = Robolectric.buildActivity(IconChangeGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        val next = shadowOf(guide).nextStartedActivity
        assertEquals("IconChangerActivity", next.screen())
        assertTrue(guide.isFinishing)

        val changer = Robolectric.buildActivity(IconChangerActivity::class.java, next).setup().get()
        assertTrue(changer.findViewById<View>(R.id.btn_launcher).isSelected)
        changer.findViewById<View>(R.id.btn_calculator_2).performClick()
        changer.findViewById<View>(R.id.btn_confirm).performClick()
        // Calculator 2 is stored as alias 3.
        assertEquals(3, LamaiSettings.iconAlias)
        val pm = changer.packageManager
        // Nine components are checked, the launcher and calculator0 to calculator7. Only those
        // explicitly set to enabled are counted, so components left in their default state don't
        // count, and exactly calculator2 must be enabled.
        assertEquals(listOf("calculator2"), (listOf("launcher") + (0..7).map { "calculator$it" }).filter {
            pm.getComponentEnabledSetting(ComponentName(changer, "${changer.packageName}.$it")) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        })
        // The disguised launcher entry is named as a calculator.
        val launcher = pm.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(changer.packageName), 0)
        // single fails unless exactly one launcher entry ends in .calculator2.
        assertEquals("计算器", launcher.single { it.activityInfo.name.endsWith(".calculator2") }.loadLabel(pm).toString())
    }

    @Test
    fun sharePageAndAgreementPageLoadTheirUrls() {
        // Without a URL extra the share page finishes at once.
        assertTrue(Robolectric.buildActivity(ShareWebViewActivity::class.java).setup().get().isFinishing)
        val url = "${ApiFactory.baseUrl}/x/share.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity::class.java).putExtra("WEB_VIEW_URL", url)
        val share = Robolectric.buildActivity(ShareWebViewActivity::class.java, intent).setup().get()
        // The shadow records the last URL passed to the web view.
        assertEquals(url, shadowOf(share.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, share.findViewById<WebView>(R.id.webView).settings.mixedContentMode)
        assertFalse(share.isFinishing)

        // The paid agreement is opened from the share page, so the agreement page's intent is that
        // page's next started screen.
        openPaidAgreement(share)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(share).nextStartedActivity).setup().get()
        assertEquals("付费协议", page.findViewById<TextView>(R.id.valueTitle).text.toString())
        // The agreement URL is baseUrl, then the web_view_token string resource, then paid.html,
        // so changing that resource changes the page loaded.
        assertEquals(ApiFactory.baseUrl + "/" + page.getString(R.string.web_view_token) + "/paid.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.findViewById<WebView>(R.id.webView).settings.mixedContentMode)
        assertTrue(ApiFactory.baseUrl.startsWith("http://127.0.0.1:"))
    }

    @Test
    fun shortFeedbackIsRefusedAndLongEnoughIsSubmitted() {
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Category buttons select one at a time: after tapping btn4, only btn4 is selected.
        page.findViewById<TextView>(R.id.btn4).performClick()
        assertEquals(listOf(R.id.btn4), listOf(R.id.btn0, R.id.btn4, R.id.btnOther).filter { page.findViewById<TextView>(it).isSelected })

        page.inputFeedbackBody.setText("短一点")
        // The counter shows length over 500, so three characters read 3/500.
        assertEquals("3/500", page.valueCount.text.toString())
        page.btnSubmit.performClick()
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast())
        // A full second of idle time still leaves the page open after the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(page.isFinishing)

        // Seven characters are accepted.
        page.inputFeedbackBody.setText("播放时没有声音")
        page.btnSubmit.performClick()
        // Submitting doesn't close the page at once. The page finishes only after main-looper work
        // that 500 ms of idle time runs.
        assertFalse(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(page.isFinishing)
    }
}
