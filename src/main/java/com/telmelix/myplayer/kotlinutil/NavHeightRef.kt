package com.telmelix.myplayer.kotlinutil

import android.view.View
import o0000o0O.o00Oo0_2
import java.lang.ref.WeakReference

/**
 * Weak references let the host and view be collected while this holder lives on.
 */
class NavHeightRef(
        val hostRef: WeakReference<*>,
        val viewRef: WeakReference<View>,
        val navHeight: Int,
        val onNavHeightChangeListener: o00Oo0_2
)
