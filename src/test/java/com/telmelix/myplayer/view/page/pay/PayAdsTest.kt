package com.telmelix.myplayer.view.page.pay

import android.view.View
import com.telmelix.myplayer.view.page.waitUntil
import android.widget.FrameLayout
import backend.BackendStandIn
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.kotlinutil.AdHelper
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import com.telmelix.myplayer.view.page.delete.DeleteActivity
import com.telmelix.myplayer.view.page.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayAdsTest {

    @Before
    fun setUp() = newUser()

    @Test
    fun splashAdFailsAndSplashGoesOnToPay() {
        // Consent is given and the lock is off, so the splash shows neither the consent dialog nor
        // the calculator lock and goes straight to its ad.
        GlobalData.putIsAuthorization()
        LamaiSettings.isLockScreenEnable = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The clock stands still, so only the ad's answer can end the splash.
        waitUntil("splash exits") { splash.isFinishing }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(PayActivity::class.java.name, next.component!!.className)
        // IS_SPLASH true is what later makes the pay page open the main page when it closes.
        assertTrue(next.getBooleanExtra("IS_SPLASH", false))
    }

    @Test
    fun adsReachFacadeForNonVipOnly() {
        val activity = Robolectric.buildActivity(DeleteActivity::class.java).get()
        // The ads SDK is started the way the app starts it before any AdHelper call; the callback
        // is ignored.
        MYApplication.lamaiAds.initPangle(activity, "MyPlayer") {}
        var rewarded: Boolean? = null
        AdHelper.showRewardedVideoAd(activity) { rewarded = it }
        // With no fill the rewarded callback still runs, and it gets false.
        assertEquals(false, rewarded)
        TTAdSdk.rewardFillForTest = true
        AdHelper.showRewardedVideoAd(activity) { rewarded = it }
        assertEquals(true, rewarded)
        // The filled request cleared the flag, which proves the call reached the SDK.
        assertFalse(TTAdSdk.rewardFillForTest)
        var closed = false
        AdHelper.showHalfScreenVideoAd(activity) { closed = true }
        // The half-screen callback runs even though no ad filled, so callers are never left
        // waiting.
        assertTrue(closed)

        // A VIP user: no ad is asked for, the feed space goes, a reward counts as given.
        BackendStandIn.makeVip(GlobalData.getToken())
        // makeVip changes only the backend record; GlobalData learns of VIP only once the detail
        // is reloaded.
        GlobalData.putJsonData(CommonRepository.getRepository().getUserDetail().blockingFirst())
        TTAdSdk.rewardFillForTest = true
        rewarded = null
        AdHelper.showRewardedVideoAd(activity) { rewarded = it }
        assertEquals(true, rewarded)
        // The flag is still true, so the VIP path never asked the SDK for an ad.
        assertTrue(TTAdSdk.rewardFillForTest)
        val feed = FrameLayout(activity)
        AdHelper.showFeedAdWhenReady(activity, feed)
        assertEquals(View.GONE, feed.visibility)
        // Resets the shared static so later tests start with no fill.
        TTAdSdk.rewardFillForTest = false
    }
}
