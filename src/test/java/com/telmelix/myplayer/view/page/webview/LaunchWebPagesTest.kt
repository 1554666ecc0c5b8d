package com.telmelix.myplayer.view.page.webview

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import backend.BackendStandIn
import com.telmelix.myplayer.R
import com.telmelix.myplayer.kotlinutil.openPaidAgreement
import com.telmelix.myplayer.model.api.ApiFactory
import com.telmelix.myplayer.view.page.noRoomInvalidationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchWebPagesTest {

    @Before
    fun setUp() = noRoomInvalidationService()

    @Test
    fun agreementPageLoadsItsUrlWithTitle() {
        BackendStandIn.start()
        val host = Robolectric.buildActivity(ShareWebViewActivity::class.java).setup().get()
        openPaidAgreement(host)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("付费协议", page.findViewById<TextView>(R.id.valueTitle).text.toString())
        assertEquals(ApiFactory.baseUrl + "/" + page.getString(R.string.web_view_token) + "/paid.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(ApiFactory.baseUrl.startsWith("http://127.0.0.1:"))
    }

    @Test
    fun sharePageLoadsTheGivenUrlAndFinishesOnNone() {
        val url = "http://127.0.0.1:1/share.html"
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareWebViewActivity::class.java).putExtra("WEB_VIEW_URL", url)
        val page = Robolectric.buildActivity(ShareWebViewActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(!page.isFinishing)
        assertTrue(Robolectric.buildActivity(ShareWebViewActivity::class.java).setup().get().isFinishing)
    }
}
