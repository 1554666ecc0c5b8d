/*
 * Writes error-level logcat lines under the fixed LamaiAds tag or under a tag the caller gives.
 */
package com.lorlario.lamaiads.utils.log

import android.util.Log

private const val TAG = "LamaiAds"

fun logE(msg: String) {
    Log.e(TAG, msg)
}

fun logE(tag: String, msg: String) {
    Log.e(tag, msg)
}
