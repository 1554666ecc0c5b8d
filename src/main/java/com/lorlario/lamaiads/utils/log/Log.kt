package com.lorlario.lamaiads.utils.log

import android.util.Log

private const val TAG = "LamaiAds"

fun logee(msg: String) {
    Log.e(TAG, msg)
}

fun logee(tag: String, msg: String) {
    Log.e(tag, msg)
}
