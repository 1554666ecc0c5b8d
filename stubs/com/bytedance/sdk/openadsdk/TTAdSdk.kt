// Stand-in for the Pangle (CSJ) ad SDK (not served): no network, shows no ad; every load answers at once with no fill.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.view.View

class TTAdConfig private constructor(val appName: String) {
    class Builder {
        private var appName = ""
        fun appName(name: String) = apply { appName = name }
        fun build() = TTAdConfig(appName)
    }
}

class AdSlot private constructor(val width: Int, val height: Int) {
    class Builder {
        private var width = 0
        private var height = 0
        fun setExpressViewAcceptedSize(w: Int, h: Int) = apply { width = w; height = h }
        fun build() = AdSlot(width, height)
    }
}

object TTAdSdk {
    const val NO_FILL = 20001

    /** Only a test's own call sets this: the next rewarded video then plays and verifies its reward. */
    @JvmStatic
    var rewardFillForTest = false

    private var config: TTAdConfig? = null

    interface InitCallback {
        fun success()
        fun fail(code: Int, msg: String?)
    }

    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback) {
        // Calls success at once on the caller's thread and never calls fail, whatever the config,
        // while the real SDK does its setup first and can report fail.
        this.config = config
        callback.success()
    }

    @JvmStatic
    fun isInitSuccess() = config != null

    @JvmStatic
    fun getAdManager(): TTAdManager = object : TTAdManager {
        override fun createAdNative(context: Context): TTAdNative = StandInAdNative()
    }
}

interface TTAdManager {
    fun createAdNative(context: Context): TTAdNative
}

interface TTSplashAd {
    val splashView: View
    fun setSplashInteractionListener(listener: AdInteractionListener)
    interface AdInteractionListener {
        fun onAdShow()
        fun onAdClicked()
        fun onAdSkip()
        fun onAdTimeOver()
    }
}

interface TTFullScreenVideoAd {
    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener)
    fun showFullScreenVideoAd(activity: Activity)
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdClose()
    }
}

interface TTRewardVideoAd {
    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener)
    fun showRewardVideoAd(activity: Activity)
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onRewardVerify(rewardVerify: Boolean)
        fun onAdClose()
    }
}

interface TTNativeExpressAd {
    val expressAdView: View?
    fun render()
}

interface TTAdNative {
    interface SplashAdListener {
        fun onError(code: Int, message: String?)
        fun onTimeout()
        fun onSplashAdLoad(ad: TTSplashAd)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
    }

    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>)
    }

    fun loadSplashAd(slot: AdSlot, listener: SplashAdListener, timeout: Int)
    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener)
    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener)
    fun loadNativeExpressAd(slot: AdSlot, listener: NativeExpressAdListener)
}

private class StandInAdNative : TTAdNative {
    override fun loadSplashAd(slot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) =
        listener.onError(TTAdSdk.NO_FILL, "no fill")

    override fun loadFullScreenVideoAd(slot: AdSlot, listener: TTAdNative.FullScreenVideoAdListener) =
        listener.onError(TTAdSdk.NO_FILL, "no fill")

    override fun loadNativeExpressAd(slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        listener.onError(TTAdSdk.NO_FILL, "no fill")

    override fun loadRewardVideoAd(slot: AdSlot, listener: TTAdNative.RewardVideoAdListener) {
        if (!TTAdSdk.rewardFillForTest) return listener.onError(TTAdSdk.NO_FILL, "no fill")
        TTAdSdk.rewardFillForTest = false
        listener.onRewardVideoAdLoad(object : TTRewardVideoAd {
            private var interaction: TTRewardVideoAd.RewardAdInteractionListener? = null
            override fun setRewardAdInteractionListener(listener: TTRewardVideoAd.RewardAdInteractionListener) {
                interaction = listener
            }

            // Fires the three callbacks at once, in order, before returning, and shows nothing,
            // while a real ad calls them as its video plays, the reward is checked and the user
            // closes it.
            override fun showRewardVideoAd(activity: Activity) {
                interaction?.onAdShow()
                interaction?.onRewardVerify(true)
                interaction?.onAdClose()
            }
        })
    }
}
