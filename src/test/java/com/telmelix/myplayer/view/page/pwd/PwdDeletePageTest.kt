package com.telmelix.myplayer.view.page.pwd

import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import com.telmelix.myplayer.view.page.delete.DeleteActivity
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
class PwdDeletePageTest {
    /**
     * A getter, so each use asks CommonRepository for its repository.
     */
    private val repository get() = CommonRepository.getRepository()

    /** A fresh non-VIP user with mode on, ads SDK started as the splash does. */
    @Before
    fun newUser() {
        val app = RuntimeEnvironment.getApplication()
        BackendStandIn.start()
        GlobalData.putJsonData(repository.getInitialize().blockingFirst())
        // log out of whatever session an earlier test left: a new anonymous user
        GlobalData.putJsonData(repository.loginOut().blockingFirst())
        GlobalData.putJsonData(repository.getUserDetail().blockingFirst())
        // The ads SDK is started as the splash starts it; both callbacks are left empty.
        TTAdSdk.init(app, TTAdConfig.Builder().appName("MyPlayer").build(), object : TTAdSdk.InitCallback {
            override fun success() {}
            override fun fail(code: Int, msg: String?) {}
        })
    }

    @Test
    fun nonVipGetsThePageWithItsAdsAndCanLeave() {
        TTAdSdk.rewardFillForTest = true
        val page = Robolectric.buildActivity(DeleteActivity::class.java).setup().get()
        // Idling the main looper runs the posted ad steps before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.isFinishing)
        // Only the non-VIP path fills in the page title.
        assertEquals("强力卸载", page.findViewById<TextView>(R.id.value_title).text.toString())
        // the ad slot stays (skipped ads hide it) and the rewarded chain asked the ads SDK
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.group_ad).visibility)
        assertFalse(TTAdSdk.rewardFillForTest)

        // the back arrow shows the interstitial, then (no fill) the page closes
        page.findViewById<View>(R.id.btn_back).performClick()
        // The interstitial finds no fill, and its posted callback finishes the page once the
        // looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
    }

    @Test
    fun vipLeavesAtOnce() {
        BackendStandIn.makeVip(GlobalData.getToken())
        GlobalData.putJsonData(repository.getUserDetail().blockingFirst())
        TTAdSdk.rewardFillForTest = true
        val page = Robolectric.buildActivity(DeleteActivity::class.java).setup().get()
        // A VIP user finishes the page during setup, before any title is set, so the title stays
        // empty.
        assertTrue(page.isFinishing)
        assertEquals("", page.findViewById<TextView>(R.id.value_title).text.toString())
        // no ad was asked for
        assertTrue(TTAdSdk.rewardFillForTest)
        // Resets the shared static so later tests start with no fill.
        TTAdSdk.rewardFillForTest = false
    }
}
