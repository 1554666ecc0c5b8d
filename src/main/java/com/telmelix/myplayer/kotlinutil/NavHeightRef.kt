package com.telmelix.myplayer.kotlinutil

import android.view.View
import java.lang.ref.WeakReference

/**
 * Weak references let the host and view be collected while this holder lives on.
 */
class NavHeightRef(
        val hostRef: WeakReference<*>,
        val viewRef: WeakReference<View>,
        val navHeight: Int,
        val onNavHeightChangeListener: OnNavHeightChangeListener
)
