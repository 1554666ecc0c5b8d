/*
 * Covers the access gate behind the home page's media entries. Each test starts a new user's main
 * screen, initialises the ad library and resets the reward counter, then sets the free-trial
 * counters before tapping the private photos entry. A remaining trial is used up and the screen
 * opens. Without one, the reward dialog appears, and three filled rewarded ads earn one trial.
 * Closing the reward offer brings the member offer, which leads to the pay page.
 */
package com.telmelix.myplayer.view.page.pay

import android.os.Looper
import com.telmelix.myplayer.view.page.waitUntil
import android.view.View
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.page.main.RewardDialog
import com.telmelix.myplayer.view.page.picture.privacy.PrivacyPictureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The access gate behind the home page's media entries (verifyAccess). */
@RunWith(RobolectricTestRunner::class)
class PayAccessGateTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        newUser()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MYApplication.lamaiAds.initPangle(main, "MyPlayer") {}
        // The reward counter starts at zero so that each test counts its own rewards.
        LamaiSettings.rewardedVideo = 0
    }

    private fun openPrivatePhotos() {
        main.findViewById<View>(R.id.btn_private_photo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when nothing was started. Reading it takes the intent off the queue.
     */
    private fun opened() = shadowOf(main).nextStartedActivity?.component?.className

    @Test
    fun freeTrialIsUsedAndCounted() {
        LamaiSettings.freeTrial = 1
        LamaiSettings.hasGetFree = 3
        openPrivatePhotos()
        // With freeTrial at 1 and hasGetFree at 3, opening shows 1 in the toast, then freeTrial
        // drops to 0 and hasGetFree to 2.
        assertEquals("剩余试用次数:1", ShadowToast.getTextOfLatestToast())
        assertEquals(0, LamaiSettings.freeTrial)
        assertEquals(2, LamaiSettings.hasGetFree)
        assertEquals(PrivacyPictureActivity::class.java.name, opened())
    }

    @Test
    fun threeRewardsGiveFreeTrial() {
        LamaiSettings.freeTrial = 0
        LamaiSettings.hasGetFree = 2
        openPrivatePhotos()
        // With no trial left, nothing starts and the reward dialog is shown instead.
        assertNull(opened())
        val reward = main.supportFragmentManager.findFragmentByTag("RewardDialog") as RewardDialog
        // No ad filled: no reward.
        reward.btnWatchReward.performClick()
        // Without an ad filled, tapping the reward button adds nothing to the counter.
        assertEquals(0, LamaiSettings.rewardedVideo)
        repeat(3) {
            // The fill flag is set again before each of the three clicks.
            TTAdSdk.rewardFillForTest = true
            reward.btnWatchVideo.performClick()
        }
        // The third reward turns into one trial and resets the counter to 0.
        assertEquals(1, LamaiSettings.freeTrial)
        assertEquals(0, LamaiSettings.rewardedVideo)
        assertEquals("恭喜获得1次试用次数", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, the reward dialog has been removed.
        assertNull(main.supportFragmentManager.findFragmentByTag("RewardDialog"))

        openPrivatePhotos()
        // The earned trial now lets the gate open the screen.
        assertEquals(PrivacyPictureActivity::class.java.name, opened())
    }

    @Test
    fun memberDialogLeadsToPurchase() {
        LamaiSettings.freeTrial = 0
        LamaiSettings.hasGetFree = 1
        openPrivatePhotos()
        // Closing the reward offer brings the member offer.
        val reward = main.supportFragmentManager.findFragmentByTag("RewardDialog") as RewardDialog
        reward.requireView().findViewById<View>(R.id.btnClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val member = main.supportFragmentManager.findFragmentByTag("MemberOpenDialog") as MemberOpenDialog
        member.requireView().findViewById<View>(R.id.openVip).performClick()
        // The pay page starts asynchronously after the tap, so the test waits for it.
        waitUntil("pay page") { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(PayActivity::class.java.name, opened())
        // Going to the purchase leaves the trial count at 0.
        assertEquals(0, LamaiSettings.freeTrial)
    }
}
