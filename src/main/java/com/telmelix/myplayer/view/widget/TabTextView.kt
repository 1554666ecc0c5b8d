/*
 * Tints tab label text with a shader picked from the view's selected state, so the label switches
 * between two color sets when its selection changes. Each draw builds a new diagonal linear
 * gradient across the current width and height and puts it on the text paint before the normal
 * text drawing runs. setSelected forces the redraw that picks up the other set.
 */
package com.telmelix.myplayer.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.telmelix.myplayer.R

class TabTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var gradient: LinearGradient? = null
    private val selectedColors = intArrayOf(
        ResourcesCompat.getColor(resources, R.color.white, null),
        ResourcesCompat.getColor(resources, R.color.white, null)
    )
    private val unselectedColors = intArrayOf(
        ResourcesCompat.getColor(resources, R.color.text_black_1_5, null),
        ResourcesCompat.getColor(resources, R.color.text_black_1_5, null)
    )



    private val indicatorColor = ResourcesCompat.getColor(resources, R.color.tab_line, null)

    override fun onDraw(canvas: Canvas) {
        val paint = paint
        // Each array holds the same color twice, so a gradient from the top-left to the
        // bottom-right corner paints one flat color. While a shader is set, it decides the text
        // color instead of the paint's own color.
        if (isSelected) {
            gradient = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), selectedColors, null, Shader.TileMode.CLAMP)
            paint.shader = gradient
        } else {
            gradient = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), unselectedColors, null, Shader.TileMode.CLAMP)
            paint.shader = gradient
        }
        super.onDraw(canvas)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

}
