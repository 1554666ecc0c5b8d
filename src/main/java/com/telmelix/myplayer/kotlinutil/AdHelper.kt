package com.telmelix.myplayer.kotlinutil

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.telmelix.myplayer.MYApplication

fun Activity.showFeedAdWhenReady(adContainer: ViewGroup) {
    if (shouldSkipAds(this)) {
        // Skipped ads leave no empty space: the container is hidden.
        adContainer.visibility = View.GONE
        return
    }
    // 等布局完成后再取容器宽度加载广告
    adContainer.post {
        initFeedAd(adContainer)
    }
}

fun Activity.initFeedAd(adTopContainer: ViewGroup) {
    MYApplication.lamaiAds?.initMarginFeedAd(this, adTopContainer,adTopContainer.width)
}

fun Activity.showHalfScreenVideoAd(onClosed: (() -> Unit)? = null) {
    if (shouldSkipAds(this)) {
        onClosed?.invoke()
    } else {
        // When lamaiAds is null, onClosed runs at once so the caller's flow goes on.
        MYApplication.lamaiAds?.showHalfScreenVideoAd(this, onClosed) ?: onClosed?.invoke()
    }
}

fun Activity.showRewardedVideoAd(onResult: (Boolean) -> Unit) {
    if (shouldSkipAds(this)) {
        // Skipped or unavailable ads count as a granted reward.
        onResult(true)
    } else {
        MYApplication.lamaiAds?.showCacheRewardedVideoAd(this, onResult) ?: onResult(true)
    }
}

/** 会员或受限环境（见 isRestricted）不展示广告 */
private fun shouldSkipAds(activity: Activity): Boolean = isRestricted(activity)

object AdHelper {
    fun showFeedAdWhenReady(activity: Activity, adContainer: ViewGroup) = activity.showFeedAdWhenReady(adContainer)

    fun showHalfScreenVideoAd(activity: Activity, onClosed: (() -> Unit)? = null) = activity.showHalfScreenVideoAd(onClosed)

    fun showRewardedVideoAd(activity: Activity, onResult: (Boolean) -> Unit) = activity.showRewardedVideoAd(onResult)

    /** 插屏即插全屏（半屏）视频广告 */
    fun showInterstitialAd(activity: Activity) = activity.showHalfScreenVideoAd()
}
