/*
 * Wraps the TTAdSdk ad loaders and the AppLog reporter behind callbacks that the screens consume.
 * initPangle must run first: every loader checks TTAdSdk.isInitSuccess and, when it is false,
 * reports failure or a close at once instead of loading. SDK results reach the caller on the main
 * thread through onMain, which uses mainHandler when they arrive on another thread. initAnalytic
 * and analysisApp share state through LamaiSettings: the first records the User-Agent and the
 * analysis flag, and the second reads the order number and amount.
 */
package com.lorlario.lamaiads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.applog.AppLog
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.lorlario.lamaiads.constant.SplashAdStatus
import com.lorlario.lamaiads.database.LamaiSettings
import com.lorlario.lamaiads.ktls.AnalyticUtils
import org.json.JSONObject

/**
 * 广告与统计门面：穿山甲开屏、插全屏、激励视频、信息流，以及设备标识采集和付费上报。
 */
class LamaiAds(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * onReady runs after either outcome, so the caller always proceeds. A failed init then shows
     * up as FAIL, or as an immediate close, in the loaders below.
     */
    fun initPangle(activity: Activity, appName: String, onReady: () -> Unit) {
        TTAdSdk.init(activity.applicationContext, TTAdConfig.Builder().appName(appName).build(),
            object : TTAdSdk.InitCallback {
                override fun success() = onMain(onReady)
                // 初始化失败也继续，开屏广告随后按失败处理
                override fun fail(code: Int, msg: String?) = onMain(onReady)
            })
    }

    /**
     * The ad is sized from container.width and container.height, which are 0 until the container
     * has been laid out, so call this after layout. FAIL comes from a failed init, onError or
     * onTimeout. After a load, skip and time-over both map to CLOSE, so the caller needs one
     * branch for leaving.
     */
    fun loadSplashVideoAd(activity: Activity, container: ViewGroup, callback: (SplashAdStatus) -> Unit) {
        if (!TTAdSdk.isInitSuccess()) {
            callback(SplashAdStatus.FAIL)
            return
        }
        val slot = AdSlot.Builder().setExpressViewAcceptedSize(container.width, container.height).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) = onMain { callback(SplashAdStatus.FAIL) }
            override fun onTimeout() = onMain { callback(SplashAdStatus.FAIL) }
            override fun onSplashAdLoad(ad: TTSplashAd) = onMain {
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdShow() = callback(SplashAdStatus.SHOW)
                    override fun onAdClicked() = callback(SplashAdStatus.CLICK)
                    override fun onAdSkip() = callback(SplashAdStatus.CLOSE)
                    override fun onAdTimeOver() = callback(SplashAdStatus.CLOSE)
                })
                // The splash view is added without clearing the container, so its earlier children
                // stay.
                container.addView(ad.splashView)
            }
        }, SPLASH_TIMEOUT)
    }

    /** 采集设备标识（含 User-Agent），完成后在主线程回调 */
    fun initAnalytic(callback: () -> Unit) {
        // The User-Agent is fetched only while the stored one is empty, so later calls reuse it.
        if (LamaiSettings.userAgent.isEmpty()) {
            LamaiSettings.userAgent = AnalyticUtils.getUserAgent(context)
        }
        AnalyticUtils.initAnalytic(context) {
            // isAnalysis is set before the caller's callback runs, so the callback already sees it
            // as true.
            LamaiSettings.isAnalysis = true
            onMain(callback)
        }
    }

    /** 付费上报：订单号与金额（分）由支付页下单时写入 */
    fun analysisApp(isPaid: Boolean) {
        // Sends one purchase event with the order number and amount read at call time. is_success
        // carries isPaid, so paid and failed outcomes are both reported.
        AppLog.onEventV3("purchase", JSONObject()
            .put("order_no", LamaiSettings.orderNo)
            .put("amount", LamaiSettings.amount)
            .put("is_success", isPaid))
    }

    /**
     * Loads one express feed ad at the given width. Load errors are ignored and leave the
     * container untouched.
     */
    fun initMarginFeedAd(activity: Activity, container: ViewGroup, width: Int) {
        if (!TTAdSdk.isInitSuccess()) return
        val slot = AdSlot.Builder().setExpressViewAcceptedSize(width, 0).build()
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {}
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) = onMain {
                // Only the first ad in the list is used; an empty list returns without touching
                // the container.
                val ad = ads.firstOrNull() ?: return@onMain
                // Clearing first makes repeated calls replace the previous ad instead of stacking
                // ads.
                container.removeAllViews()
                ad.expressAdView?.let { container.addView(it) }
                ad.render()
            }
        })
    }

    /**
     * onClosed runs when the player closes, or at once when the SDK is not initialised or loading
     * fails, so callers resume the same way in every case.
     */
    fun showHalfScreenVideoAd(activity: Activity, onClosed: (() -> Unit)?) {
        if (!TTAdSdk.isInitSuccess()) {
            onClosed?.invoke()
            return
        }
        val slot = AdSlot.Builder().build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) = onMain { onClosed?.invoke() }
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) = onMain {
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onAdClose() { onClosed?.invoke() }
                })
                ad.showFullScreenVideoAd(activity)
            }
        })
    }

    /** 激励视频：看完且奖励校验通过才回调 true，加载失败或未校验回调 false */
    fun showCacheRewardedVideoAd(activity: Activity, onResult: (Boolean) -> Unit) {
        if (!TTAdSdk.isInitSuccess()) {
            onResult(false)
            return
        }
        val slot = AdSlot.Builder().build()
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) = onMain { onResult(false) }
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) = onMain {
                // verified is local to this load, so each showing starts unverified; closing
                // before onRewardVerify reports false.
                var verified = false
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {}
                    override fun onRewardVerify(rewardVerify: Boolean) { verified = rewardVerify }
                    override fun onAdClose() = onResult(verified)
                })
                ad.showRewardVideoAd(activity)
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        // Runs the block inline when already on the main thread, which keeps the call synchronous;
        // otherwise it posts the block to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        /**
         * Timeout handed to loadSplashAd; when it passes without an ad, onTimeout reports FAIL.
         */
        private const val SPLASH_TIMEOUT = 3500
    }
}
