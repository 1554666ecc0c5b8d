// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an ImageView zoomed by pinch within its scale limits, dragged when zoomed.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float minimumScale = 1f;
    private float maximumScale = 3f;
    private float scale = 1f;
    private final Matrix base = new Matrix();
    private final Matrix user = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(minimumScale, Math.min(maximumScale, scale * d.getScaleFactor()));
                user.postScale(target / scale, target / scale, d.getFocusX(), d.getFocusY());
                scale = target;
                apply();
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Moves by any amount at any scale, 1 included, with no edge limit, where
                // PhotoView keeps the image within the view's bounds.
                user.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public float getMinimumScale() {
        return minimumScale;
    }

    /**
     * Takes any value, where PhotoView throws unless the minimum stays below its medium and
     * maximum scales.
     */
    public void setMinimumScale(float minimumScale) {
        this.minimumScale = minimumScale;
    }

    public float getMaximumScale() {
        return maximumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maximumScale = maximumScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinch and drag are read here, while PhotoView also zooms on double tap and flings.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) dragDetector.onTouchEvent(event);
        return true;
    }

    /** Fits the image centred in the view at scale 1. */
    private void reset() {
        Drawable d = getDrawable();
        user.reset();
        scale = 1f;
        if (d == null || getWidth() == 0 || getHeight() == 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(base);
        m.postConcat(user);
        setImageMatrix(m);
    }
}
