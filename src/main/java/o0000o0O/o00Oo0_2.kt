package o0000o0O

import android.view.View

/**
 * Applies the navigation-bar height to a view: (view, its own bottom padding, bar height).
 */
typealias o00Oo0_2 = (View, Int, Int) -> Unit
