/*
 * Checks the two crop widgets by measuring them at a fixed square size and feeding them synthetic
 * touch sequences. CropImageView is drawn to a 400x400 canvas before every getCropImage.
 * mDrawableFloat is the live frame rectangle that drags move and resize, and mImageBounds is where
 * the image is fitted. CropImage is checked through the layout-param margins of its frame and
 * handles.
 */
package com.telmelix.myplayer.view.widget

import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.view.*
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class VaultCropTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)

    // Measures with EXACTLY specs and lays out at the origin, so the view is exactly size by size
    // pixels.
    private fun place(view: View, size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY).let {
        view.measure(it, it)
        view.layout(0, 0, size, size)
    }

    /** Presses at (x, y), moves by (dx, dy) and lifts. */
    private fun drag(view: View, x: Float, y: Float, dx: Float, dy: Float) =
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f).forEach { (action, k) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + k * dx, y + k * dy, 0))
        }

    @Test
    fun cropImageViewReturnsTheFramedPartAfterMovesAndResizes() {
        val view = CropImageView(app)
        view.image = BitmapDrawable(app.resources, image)
        view.aspectX = 50
        view.aspectY = 50
        place(view, 400)
        // Returns the cropped bitmap's width and height for comparison with the frame's.
        fun crop(): Pair<Int, Int> {
            view.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
            return view.getCropImage().let { it.width to it.height }
        }
        val frame = view.mDrawableFloat
        val side = view.dpToPx(app, 50f)
        // A 50:50 aspect gives a square frame of side 50 dp, centred, so its left and top are both
        // (400 - side) / 2. The crop's size matches the frame's size in view pixels, not in the
        // 100x100 image's pixels.
        val start = (400 - side) / 2
        assertEquals(side to side, crop())
        assertEquals(start to start, frame.left to frame.top)

        // Dragging inside the frame moves it; dragging its bottom-right corner resizes it.
        drag(view, 200f, 200f, 30f, 15f)
        // A drag from the centre (200, 200), inside the frame, moves it by (30, 15) without
        // resizing it.
        assertEquals(side to side, crop())
        assertEquals(start + 30 to start + 15, frame.left to frame.top)
        // Pressing one pixel inside the bottom-right corner grabs the resize handle: a drag of
        // (+20, +10) grows the frame by exactly that, so it is no longer square.
        drag(view, frame.right - 1f, frame.bottom - 1f, 20f, 10f)
        assertEquals(side + 20 to side + 10, crop())

        // A frame dragged out of the view is pulled back in on release.
        drag(view, frame.exactCenterX(), frame.exactCenterY(), -1000f, 0f)
        // Dragging 1000 px left carries the frame outside the view; on release it is pushed back
        // to left 0, and its size is unchanged.
        assertEquals(0, frame.left)
        assertEquals(side + 20 to side + 10, crop())

        // Laid out at a left offset in its parent, the frame still reaches the view's own edges.
        view.layout(100, 0, 500, 400)
        // A left offset of 100 in the parent must not shift the clamps: the right edge stops at
        // 400, the view's own width, not at 500.
        assertEquals(side + 20 to side + 10, crop())
        drag(view, frame.exactCenterX(), frame.exactCenterY(), 1000f, 0f)
        assertEquals(400, frame.right)
        assertEquals(side + 20 to side + 10, crop())
        drag(view, frame.exactCenterX(), frame.exactCenterY(), -1000f, 0f)
        assertEquals(0, frame.left)

        // A corner dragged onto the opposite edge leaves an empty frame, which crops nothing.
        crop()
        // Moving the corner left by the full width puts right onto left, giving a width of 0, and
        // getCropImage then returns null.
        drag(view, frame.right - 1f, frame.bottom - 1f, -frame.width().toFloat(), 0f)
        assertEquals(0, frame.width())
        assertNull(view.getCropImage())
    }

    @Test
    fun cropImageViewFitsATallImageInsideTheView() {
        val view = CropImageView(app)
        view.image = BitmapDrawable(app.resources, Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888))
        place(view, 400)
        view.draw(Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)))
        // A 200x800 image in a 400x400 view is scaled by 0.5 to 100x400 and centred horizontally,
        // so left = (400 - 100) / 2 = 150.
        assertEquals(Rect(150, 0, 250, 400), view.mImageBounds)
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
        // The initial frame is 436 pixels on a 600-pixel view, so the margins on each axis add up
        // to 164.
        assertEquals(436 to 436, size())

        // An uneven drag of the end handle keeps the frame square (the smaller move wins).
        drag(crop.endDragger, 517f, 517f, -100f, -40f)
        // With keep-square on, the end handle's drag of (-100, -40) applies the lower value to
        // both sides: 436 - 100 = 336.
        assertEquals(336 to 336, size())

        // Dragging the frame moves it with the handles; its size is kept.
        drag(crop.cropFrame, 200f, 200f, 50f, 30f)
        // A move of (50, 30) gives margins of 132 and 112, so both were 82 before; the start
        // handle's margin follows, to 110.
        assertEquals(132 to 112, frame.leftMargin to frame.topMargin)
        assertEquals(110, (crop.startDragger.layoutParams as FrameLayout.LayoutParams).leftMargin)
        assertEquals(336 to 336, size())
    }
}
