/*
 * Outcomes reported by loadSplashVideoAd: shown, clicked, closed on skip or time-over, and failed.
 */
package com.lorlario.lamaiads.constant

enum class SplashAdStatus {
    SHOW, CLICK, CLOSE, FAIL
}
