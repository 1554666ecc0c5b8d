package com.telmelix.myplayer.view.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VaultCropTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

    private fun place(view: View, size: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, size, size)
    }

    private fun touch(view: View, vararg steps: Triple<Int, Float, Float>) =
        steps.forEach { (action, x, y) -> view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }

    private fun drag(fromX: Float, fromY: Float, dx: Float, dy: Float) = arrayOf(
        Triple(MotionEvent.ACTION_DOWN, fromX, fromY),
        Triple(MotionEvent.ACTION_MOVE, fromX + dx, fromY + dy),
        Triple(MotionEvent.ACTION_UP, fromX + dx, fromY + dy)
    )

    @Test
    fun cropImageViewReturnsTheFramedPartAfterMovesAndResizes() {
        val view = CropImageView(app)
        view.image = BitmapDrawable(app.resources, image)
        view.aspectX = 50
        view.aspectY = 50
        place(view, 400)
        fun render() = view.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
        fun crop() = view.getCropImage().let { it.width to it.height }
        render()
        val side = view.dpToPx(app, 50f)
        val start = (400 - side) / 2
        assertEquals(start to start, view.mDrawableFloat.left to view.mDrawableFloat.top)
        assertEquals(side to side, crop())

        // Dragging inside the frame moves it; its size is kept.
        touch(view, *drag(200f, 200f, 30f, 15f))
        render()
        assertEquals(start + 30 to start + 15, view.mDrawableFloat.left to view.mDrawableFloat.top)
        assertEquals(side to side, crop())

        // Dragging the bottom-right corner resizes it.
        touch(view, *drag(view.mDrawableFloat.right - 1f, view.mDrawableFloat.bottom - 1f, 20f, 10f))
        render()
        assertEquals(side + 20 to side + 10, crop())

        // A frame dragged out of the view is pulled back in on release.
        touch(view, *drag(view.mDrawableFloat.centerX().toFloat(), view.mDrawableFloat.centerY().toFloat(), -1000f, 0f))
        assertEquals(0, view.mDrawableFloat.left)
        assertEquals(side + 20 to side + 10, crop())
    }

    @Test
    fun cropImageShowsTheImageWithAFrameThatMovesAndStaysSquare() {
        val crop = CropImage(app)
        crop.setImageBitmap(image)
        crop.setKeepSquare(true)
        place(crop, 600)
        assertSame(image, (crop.imageView.drawable as BitmapDrawable).bitmap)
        val frame = crop.cropFrame.layoutParams as FrameLayout.LayoutParams
        fun size() = (600 - frame.leftMargin - frame.rightMargin) to (600 - frame.topMargin - frame.bottomMargin)
        assertEquals(436 to 436, size())

        // Dragging the end handle unevenly keeps the frame square (the smaller move wins).
        touch(crop.endDragger, *drag(517f, 517f, -100f, -40f))
        assertEquals(336 to 336, size())

        // Dragging the frame moves it with both handles; its size is kept.
        val startHandle = crop.startDragger.layoutParams as FrameLayout.LayoutParams
        touch(crop.cropFrame, *drag(200f, 200f, 50f, 30f))
        assertEquals(82 + 50 to 82 + 30, frame.leftMargin to frame.topMargin)
        assertEquals(60 + 50 to 60 + 30, startHandle.leftMargin to startHandle.topMargin)
        assertEquals(336 to 336, size())
    }
}
