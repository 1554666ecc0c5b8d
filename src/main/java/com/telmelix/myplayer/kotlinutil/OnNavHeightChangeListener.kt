package com.telmelix.myplayer.kotlinutil

import android.view.View

/**
 * Applies the navigation-bar height to a view: (view, its own bottom padding, bar height).
 */
typealias OnNavHeightChangeListener = (View, Int, Int) -> Unit
