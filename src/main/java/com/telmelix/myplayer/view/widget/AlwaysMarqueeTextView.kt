/*
 * Marquee label for screens where another view holds focus; only the focus answer differs from
 * AppCompatTextView.
 */
package com.telmelix.myplayer.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that always reports focus, so singleLine + ellipsize="marquee" scrolls without focus.
 */
class AlwaysMarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Answers true to every caller, not only to the marquee logic.
     */
    override fun isFocused(): Boolean = true
}
