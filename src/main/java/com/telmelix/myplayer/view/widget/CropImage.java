package com.telmelix.myplayer.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A class that can implement image cropping functionality
 */
public class CropImage extends FrameLayout
        implements View.OnTouchListener {
    public ImageView imageView;//display the image to crop
    public Bitmap bitmap;//store the image to crop
    public ImageView cropFrame;//the view of crop box
    public Drawable cropFrameBackground;//the view background of crop box
    public ImageView startDragger;//the button to drag the upper left corner of the crop box
    public ImageView endDragger;//the button to drag the lower right corner of the crop box
    public Drawable dragHandle;//the scaling button image of the crop box

    public boolean keepSquare;//whether to keep the crop box square
    /**
     * Difference between the raw touch point and the touched view's margins, set on ACTION_DOWN.
     * Subtracting it during moves keeps the grab point under the finger.
     */
    public float dragOffsetX = 0;
    public float dragOffsetY = 0;
    public float lastRawX = 0;
    public float lastRawY = 0;
    /**
     * Shared by all three touch targets. It always refers to the view that got the latest
     * ACTION_DOWN.
     */
    public FrameLayout.LayoutParams cropFrameParams;//layout parameters of the view being dragged

    public CropImage(Context context) {
        super(context);
        initDrawables();
    }

    public CropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    public CropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    /**
     * Get the width of the left and right margins when the image is relatively narrower than the view
     */
    private int getWeirdSideMargin() {
        // Needs bitmap to be set through setImageBitmap before this is called.
        double bitmapRatio = (double) bitmap.getWidth() / (double) bitmap.getHeight();
        double viewRatio = (double) getWidth() / (double) getHeight();

        int margin = 0;
        // When the image is relatively narrower, it spans the full view height. For example, a
        // 100x200 bitmap in a 400x400 view is 200 wide, leaving 100 on each side.
        if (bitmapRatio < viewRatio) {
            //Width space left
            int displayWidth = (int) (bitmapRatio * getHeight());
            margin = (int) ((getWidth() - displayWidth) / 2.0);
        }

        return margin;
    }

    /**
     * Get the top and bottom margins when the image is not relatively narrower than the view
     */
    private int getWeirdVerticalMargin() {
        double bitmapRatio = (double) bitmap.getWidth()
                / (double) bitmap.getHeight();
        double viewRatio = (double) getWidth() / (double) getHeight();

        int margin = 0;
        if (bitmapRatio < viewRatio) //Width space left
        {
            margin = 0;
        } else {
            int displayHeight = (int) (bitmapRatio * getWidth());
            margin = (int) ((getHeight() - displayHeight) / 2.0);
        }

        return margin;
    }

    /**
     * Draw and create a circular scaling button
     */
    public final Drawable createOvalDrawable(int color, int width, int height) {
        // The intrinsic size is what the WRAP_CONTENT draggers take, and what layoutEndDragger
        // uses to find each handle's centre.
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.setIntrinsicWidth(width);
        oval.setIntrinsicHeight(height);
        oval.setBounds(new Rect(0, 0, width, height));
        oval.getPaint().setColor(color);

        return oval;
    }

    /**
     * Create the crop frame background: an opaque border over a translucent fill
     */
    public final Drawable createFrameDrawable(int fillColor, int fillAlpha, int strokeColor, int strokeAlpha, int strokeWidth) {
        ShapeDrawable border = new ShapeDrawable(new RectShape());
        border.getPaint().setColor(strokeColor);// Border color
        border.getPaint().setStyle(Paint.Style.STROKE);// Outline only
        border.getPaint().setStrokeWidth(strokeWidth);// Set the width of the border
        border.setAlpha(255);
        ShapeDrawable inner = new ShapeDrawable(new RectShape());
        inner.getPaint().setColor(fillColor);// Fill color
        inner.getPaint().setStyle(Paint.Style.FILL);// Solid fill
        inner.setAlpha(fillAlpha);
        // LayerDrawable draws in array order, so the translucent fill is painted over the border.
        LayerDrawable shape = new LayerDrawable(new Drawable[]{border, inner});
        return shape;
    }

    /**
     * Create the drawables and add the image view
     */
    public final void initDrawables() {
        // The 45-pixel handle pairs with the 105 inset in onLayout. 60 + 45 = 105, so both handles
        // start 60 pixels from their edges.
        dragHandle = createOvalDrawable(Color.rgb(255, 200, 0), 45, 45);
        cropFrameBackground = createFrameDrawable(Color.LTGRAY, 150, Color.LTGRAY, 255, 8);

        // Guard so that repeated calls add only one image view.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(imageView, params);
        }
    }

    /**
     * Re-layout the crop frame so that it spans between the centers of the two draggers
     */
    public final void layoutEndDragger() {
        // Needs the draggers and cropFrame to exist, so it runs only after onLayout has created
        // them.
        LayoutParams startParams = (LayoutParams) startDragger.getLayoutParams();
        LayoutParams endParams = (LayoutParams) endDragger.getLayoutParams();

        int displayWidth = getWidth();
        int displayHeight = getHeight();

        int dragWidth = dragHandle.getIntrinsicWidth();
        int dragHeight = dragHandle.getIntrinsicHeight();

        float startX = (float) startParams.leftMargin + (dragWidth / 2.0f);
        float startY = (float) startParams.topMargin + (dragHeight / 2.0f);
        // Right and bottom margins are distances from the end handle's centre to the view edge.
        // For example, in a 1080-wide view with leftMargin 975 and handle 45: 1080 - 975 - 22.5 =
        // 82.5, truncated to 82.
        int endRightMargin = (int) (displayWidth - endParams.leftMargin - (dragWidth / 2.0f));
        int endBottomMargin = (int) (displayHeight - endParams.topMargin - (dragHeight / 2.0f));

        LayoutParams borderParams = (LayoutParams) cropFrame.getLayoutParams();
        borderParams.leftMargin = (int) startX;
        borderParams.topMargin = (int) startY;
        borderParams.rightMargin = endRightMargin;
        borderParams.bottomMargin = endBottomMargin;

        cropFrame.setLayoutParams(borderParams);
    }

    /**
     * Create the draggers and the crop frame on the first layout
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The null checks create each child only once. Sizes are known only after layout, which is
        // why creation happens here and not in a constructor.
        if (startDragger == null) {
            startDragger = new ImageView(getContext());
            startDragger.setImageDrawable(dragHandle);
            startDragger.setOnTouchListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(60,60,0,0);
            addView(startDragger, params);
        }
        if (endDragger == null) {
            endDragger = new ImageView(getContext());
            endDragger.setImageDrawable(dragHandle);
            endDragger.setOnTouchListener(this);
            int displayWidth = getWidth();
            int displayHeight = getHeight();
            int initialX = displayWidth - 105;
            int initialY = displayHeight - 105;
            // With the start handle at (60, 60), equal end margins make the initial frame square.
            // This only takes effect if keepSquare was set before the first layout.
            if (keepSquare) {
                initialX = Math.min(initialX, initialY);
                initialY = initialX;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.setMargins(initialX,initialY,0,0);
            addView(endDragger, params);
        }
        if (cropFrame == null) {
            cropFrame = new ImageView(getContext());
            cropFrame.setBackground(cropFrameBackground);
            cropFrame.setScaleType(ImageView.ScaleType.MATRIX);
            cropFrame.setAdjustViewBounds(true);
            cropFrame.setOnTouchListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            // Index 1 puts the frame above imageView but below both draggers. Later children draw
            // on top and get touches first, so the handles stay grabbable.
            addView(cropFrame,1, params);

            // Runs after the frame is added, because it reads cropFrame's layout params.
            layoutEndDragger();
        }
    }

    /**
     * Scaling and translation of the crop frame based on the dragging of the buttons
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This params object is changed in place and reapplied on every ACTION_MOVE.
                cropFrameParams = (FrameLayout.LayoutParams) view.getLayoutParams();

                dragOffsetX = event.getRawX() - cropFrameParams.leftMargin;
                dragOffsetY = event.getRawY() - cropFrameParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                if (view == startDragger || view == endDragger) {
                    int newX = (int) (lastRawX - dragOffsetX);
                    int newY = (int) (lastRawY - dragOffsetY);

                    if (keepSquare) {
                        // Move both axes by the smaller of the two deltas to stay square
                        if (newX - cropFrameParams.leftMargin < newY
                                - cropFrameParams.topMargin) {
                            int diff = newX - cropFrameParams.leftMargin;
                            cropFrameParams.leftMargin += diff;
                            cropFrameParams.topMargin += diff;
                        } else {
                            int diff = newY - cropFrameParams.topMargin;
                            cropFrameParams.leftMargin += diff;
                            cropFrameParams.topMargin += diff;
                        }
                    } else {
                        // Set the corresponding position zero point of the button directly to the drag point
                        cropFrameParams.leftMargin = newX;
                        cropFrameParams.topMargin = newY;
                    }
                    // Positions are not limited to the view bounds, and the start handle may pass
                    // the end handle.
                    view.setLayoutParams(cropFrameParams);
                    layoutEndDragger();

                } else if (view == cropFrame) {
                    int newX = (int) (lastRawX - dragOffsetX);// Calculate the new position
                    int newY = (int) (lastRawY - dragOffsetY);
                    int deltaX = newX - cropFrameParams.leftMargin;// Calculate how much is dragged this time
                    int deltaY = newY - cropFrameParams.topMargin;

                    cropFrameParams.leftMargin = newX;
                    cropFrameParams.topMargin = newY;
                    // Right and bottom margins shrink by the same delta, so the frame keeps its
                    // size while it moves.
                    cropFrameParams.rightMargin -= deltaX;
                    cropFrameParams.bottomMargin -= deltaY;

                    view.setLayoutParams(cropFrameParams);

                    // Other buttons are also corresponding forward or backward
                    LayoutParams startParams = (LayoutParams) startDragger
                            .getLayoutParams();
                    // Shifts the handles by the same delta so they stay on the frame's corners.
                    startParams.leftMargin += deltaX;
                    startParams.topMargin += deltaY;
                    startDragger.setLayoutParams(startParams);

                    LayoutParams endParams = (LayoutParams) endDragger
                            .getLayoutParams();
                    endParams.leftMargin += deltaX;
                    endParams.topMargin += deltaY;
                    endDragger.setLayoutParams(endParams);
                }

                break;
            default:
        }
        // Returns true for every event so that ACTION_MOVE events keep arriving for the touched
        // view.
        return true;

    }

    /**
     * Set the background image
     */
    public void setImageBitmap(Bitmap img) {
        // The constructors always create imageView, so this check passes after construction.
        if (imageView != null) {
            bitmap = img;
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Set whether to keep the crop box square
     */
    public void setKeepSquare(boolean bool) {
        // After the first layout this affects only later drags, not the handles' current
        // positions.
        keepSquare = bool;
        if(startDragger != null && endDragger != null) {
            Log.d("CropImage", "Draggers exist");
        } else {
            Log.d("CropImage", "Draggers don't exist");
        }
    }
}
