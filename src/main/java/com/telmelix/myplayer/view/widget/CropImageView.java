package com.telmelix.myplayer.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import crop.CropOverlay;

import logging.LogUtil;

public class CropImageView extends View {
    public Context context;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCropOverlay = new CropOverlay(context);
    }

    public CropOverlay mCropOverlay;

    public Drawable image;

    /**
     * Single-pointer touch state (initial)
     */
    public final int Img_End = 1;
    /**
     * State after a second pointer appears
     */
    public final int Img_One_Point = 2;
    /**
     * State while several pointers stay down
     */
    public final int Img_Two_Point = 3;
    /**
     * Touch event mode
     */
    public int touchState = Img_End;
    /**
     * One point touch event Coordinate X
     */
    public float touchDownX = 0;
    /**
     * One point touch event Coordinate Y
     */
    public float touchDownY = 0;

    /**
     * Rectangle drag upper left direction
     */
    public final int dragTopLeft = 1;
    /**
     * Rectangle drag top right
     */
    public final int dragTopRight = 2;
    /**
     * Rectangle drag bottom left
     */
    public final int dragBottomLeft = 3;
    /**
     * Rectangle drag bottom right
     */
    public final int dragBottomRight = 4;
    /**
     * Move the whole rectangle
     */
    public final int dragMove = 5;
    /**
     * Touch outside the rectangle
     */
    public final int dragOutside = 6;
    /**
     * No rectangle drag event
     */
    public final int dragNone = 7;
    /**
     * Rectangular drag direction touch point (touch the Current side of the control)
     */
    public int dragMode = dragNone;
    /**
     * Image aspect ratio
     */
    public float aspectRatio = 0;

    public final float handleTolerance = 5.0F;
    public final float minAspectRatio = 0.333333F;


    /**
     * Rectangular position
     */
    public Rect mViewRect = new Rect();
    public Rect mImageBounds = new Rect();
    public Rect mDrawableFloat = new Rect();

    /**
     * Whether the image bounds and the crop frame still need to be computed
     */
    public boolean cropRectPending = true;
    public boolean moveAllowed = true;

    public final int defaultCropSize = 250;

    public int aspectX;
    public int aspectY;

    /**
     * Moves the crop rectangle back inside the view
     */
    public void keepCropRectInView() {
        int left = mDrawableFloat.left;
        int top = mDrawableFloat.top;
        boolean sh = false;
        // The frame is in the view's own coordinates, so it is kept within 0..width and
        // 0..height. Right and bottom run last, so they win if the frame is larger than the view.
        if (mDrawableFloat.left < 0) {
            left = 0;
            sh = true;
        }
        if (mDrawableFloat.top < 0) {
            top = 0;
            sh = true;
        }
        if (mDrawableFloat.right > getWidth()) {
            left = getWidth() - mDrawableFloat.width();
            sh = true;
        }
        if (mDrawableFloat.bottom > getBottom() - getTop()) {
            top = getBottom() - mDrawableFloat.height() - getTop();
            sh = true;
        }


        LogUtil.log("mDrawableFloat.top:" + mDrawableFloat.top + " mDrawableFloat.left:" + mDrawableFloat.left
                + " mDrawableFloat.right:" + mDrawableFloat.right
                + " mDrawableFloat.bottom:" + mDrawableFloat.bottom
        );

        LogUtil.log("getTop:" + getTop() + " getLeft:" + getLeft()
                + " getRight:" + getRight()
                + " getBottom:" + getBottom()
        );
        // Only moves the frame; its size is kept.
        mDrawableFloat.offsetTo(left, top);
        if (sh)
            invalidate();

    }

    /**
     * Computes the image bounds and the initial crop frame once, then applies them
     */
    public void layoutCropRect() {
        // Runs once, from the first draw when the view has a size, and later draws keep the frame
        // the user has moved.
        if (cropRectPending) {
            aspectRatio = (float) image.getIntrinsicWidth() / (float) image.getIntrinsicHeight();
            float density = context.getResources().getDisplayMetrics().density;
            // Example: 200px intrinsic width at density 2 gives 400, capped to a 360 view; at
            // aspect 0.5 the height is then 720, capped to a 640 view with the width 320.
            int imageWidth = Math.min(this.getWidth(), (int) (image.getIntrinsicWidth() * density + 0.5f));
            int imageHeight = (int) ((float) imageWidth / aspectRatio);
            if (imageHeight > getHeight()) {
                imageHeight = getHeight();
                imageWidth = (int) (imageHeight * aspectRatio);
            }
            int imageLeft = (getWidth() - imageWidth) / 2;
            int imageTop = (getHeight() - imageHeight) / 2;
            mViewRect.set(imageLeft, imageTop, imageLeft + imageWidth, imageTop + imageHeight);
            mImageBounds.set(mViewRect);
            // aspectX and aspectY are read as dp sizes, and each clamp keeps their ratio. Example:
            // 300x200 at density 3 is 900x600, which in a 720-wide view becomes 720x480.
            int dpWidth = dpToPx(context, aspectX);
            int dpHeight = dpToPx(context, aspectY);
            if (dpWidth > getWidth()) {
                dpWidth = getWidth();
                dpHeight = aspectY * dpWidth / aspectX;
            }
            if (dpHeight > getHeight()) {
                dpHeight = getHeight();
                dpWidth = aspectX * dpHeight / aspectY;
            }
            // Center the crop frame in the view
            int left = (getWidth() - dpWidth) / 2;
            int top = (getHeight() - dpHeight) / 2;
            mDrawableFloat.set(left, top, left + dpWidth, top + dpHeight);

            cropRectPending = false;
        }

        // Set on every draw so the drawable and overlay follow the current rects.
        image.setBounds(mImageBounds);
        mCropOverlay.setBounds(mDrawableFloat);
    }

    public int dpToPx(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Rounds to nearest: 33dp at density 1.5 gives 49.5 + 0.5 = 50.
        return (int) ((float) dp * density + 0.5f);

    }

    /**
     * Returns which corner handle of the crop frame, its inside or its outside the point hits
     */
    public int getTouchHandle(int x, int y) {
        //1
        if (mCropOverlay.getBounds().left <= x && x < mCropOverlay.getBounds().left + mCropOverlay.getHandleWidth() &&
                mCropOverlay.getBounds().top <= y && y < mCropOverlay.getBounds().top + mCropOverlay.getHandleHeight()) {
            return dragTopLeft;
            //2
        } else if (mCropOverlay.getBounds().right - mCropOverlay.getHandleWidth() <= x && x < mCropOverlay.getBounds().right &&
                mCropOverlay.getBounds().top <= y && y < mCropOverlay.getBounds().top + mCropOverlay.getHandleHeight()) {
            return dragTopRight;
            //3
        } else if (mCropOverlay.getBounds().left <= x && x < mCropOverlay.getBounds().left + mCropOverlay.getHandleWidth() &&
                mCropOverlay.getBounds().bottom - mCropOverlay.getHandleHeight() <= y && y < mCropOverlay.getBounds().bottom) {
            return dragBottomLeft;
            //4
        } else if (mCropOverlay.getBounds().right - mCropOverlay.getHandleWidth() <= x && x < mCropOverlay.getBounds().right &&
                mCropOverlay.getBounds().bottom - mCropOverlay.getHandleHeight() <= y && y < mCropOverlay.getBounds().bottom) {
            return dragBottomRight;
        } else if (mCropOverlay.getBounds().contains(x, y)) {
            return dragMove;
        } else {
            return dragOutside;
        }
    }

    public Bitmap getClearCropImage() {
        // The image on black with the frame filled white, at view size.
        Bitmap img = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(img);
        canvas.drawColor(Color.BLACK);
        image.draw(canvas);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.right, mDrawableFloat.bottom, p);
        return img;
    }

    public Bitmap getCropImage() {
        int cropWidth;
        int cropHeight;
        // RGB_565 has no alpha, so areas the image does not cover stay black.
        Bitmap img = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(img);
        image.draw(canvas);
        Matrix matrix = new Matrix();
        // With the rects as set in layoutCropRect the two widths are equal, so this is 1.
        float scaleCompute = (float) mViewRect.width() / mImageBounds.width();
        matrix.postScale(scaleCompute, scaleCompute);


        LogUtil.log(mDrawableFloat.left + ":" + mDrawableFloat.top + ":" + mDrawableFloat.width() + ":" + mDrawableFloat.height());

        //超出裁剪边界时选取长度如下
        if (mDrawableFloat.width() + mDrawableFloat.left > this.getWidth()) {
            cropWidth = this.getWidth() - mDrawableFloat.left;
        } else {
            cropWidth = (int) (mDrawableFloat.width());
        }
        if (mDrawableFloat.height() + mDrawableFloat.top > this.getHeight()) {
            cropHeight = (int) (this.getHeight() - mDrawableFloat.top);
        } else {
            cropHeight = (int) (mDrawableFloat.height());
        }
        // Bitmap.createBitmap throws if the region starts below 0 or leaves the source, so the
        // frame's left and top must be non-negative here. An empty frame (a corner dragged onto
        // the opposite edge, or aspect sizes never set) crops nothing.
        if (cropWidth <= 0 || cropHeight <= 0) {
            img.recycle();
            return null;
        }
        Bitmap mImg = Bitmap.createBitmap(img, mDrawableFloat.left, mDrawableFloat.top, (int) (cropWidth * scaleCompute), (int) (cropHeight * scaleCompute), matrix, true);
        // The full-view copy is no longer needed once the crop is taken.
        img.recycle();
        return mImg;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (image == null)
            return;
        // A zero size would make the aspect ratio divide by zero in layoutCropRect.
        if (image.getIntrinsicWidth() == 0 || image.getIntrinsicHeight() == 0) {
            return;
        }
        //计算图片，遮罩边界，区域选取框初始坐标
        layoutCropRect();

        image.draw(canvas);
        canvas.save();
        // Darkens only the area outside the frame; restore() lets the overlay draw without the
        // clip.
        canvas.clipRect(mDrawableFloat, Region.Op.DIFFERENCE);
        canvas.drawColor(Color.parseColor("#a0000000"));
        canvas.restore();
        mCropOverlay.draw(canvas);//绘制蒙版

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断多点触控操作
        if (event.getPointerCount() > 1) {
            if (touchState == Img_End) {
                touchState = Img_One_Point;
            } else if (touchState == Img_One_Point) {
                touchState = Img_Two_Point;
            }
        }
        //单点触控操作
        else {
            // When a multi-finger gesture drops back to one finger, the anchor is reset to the
            // current point so the next move does not jump by the distance the fingers travelled.
            if (touchState == Img_One_Point || touchState == Img_Two_Point) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            touchState = Img_End;
        }
        // The pointer index bits are masked off, so ACTION_POINTER_UP matches whichever pointer
        // is lifted; other pointer events fall to default.
        switch (event.getActionMasked()) {
            //按下屏幕 获取封闭区域的坐标点（判断 图片区域的哪一角被获得或在区域内）
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragMode = getTouchHandle((int) touchDownX, (int) touchDownY);
                moveAllowed = mDrawableFloat.contains((int) event.getX(), (int) event.getY());
                break;
            //离开屏幕
            case MotionEvent.ACTION_UP:
                // The frame may leave the view while dragging and is pulled back only on lift.
                keepCropRectInView();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dragMode = dragNone;
                break;
            case MotionEvent.ACTION_MOVE:
                //1 finger
                if (touchState == Img_End) {
                    //做协调移动
                    int dx = (int) (event.getX() - touchDownX), dy = (int) (event.getY() - touchDownY);
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    //移动图区域
                    if (dx != 0 || dy != 0) {
                        switch (dragMode) {
                            case dragTopLeft:
                                mDrawableFloat.set(mDrawableFloat.left + dx, mDrawableFloat.top + dy, mDrawableFloat.right, mDrawableFloat.bottom);
                                break;
                            case dragTopRight:
                                mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top + dy, mDrawableFloat.right + dx, mDrawableFloat.bottom);
                                break;
                            case dragBottomLeft:
                                mDrawableFloat.set(mDrawableFloat.left + dx, mDrawableFloat.top, mDrawableFloat.right, mDrawableFloat.bottom + dy);
                                break;
                            case dragBottomRight:
                                mDrawableFloat.set(mDrawableFloat.left, mDrawableFloat.top, mDrawableFloat.right + dx, mDrawableFloat.bottom + dy);
                                break;
                            case dragMove:
                                // moveAllowed comes from the frame at ACTION_DOWN, while dragMode
                                // comes from the overlay bounds of the last draw.
                                if (moveAllowed)
                                    mDrawableFloat.offset(dx, dy);
                                break;
                        }
                        // Dragging a corner past the opposite edge flips the rect, and sort()
                        // restores left <= right and top <= bottom; dragMode turns to the corner
                        // on that side (corners 1 to 4: bit 0 of dragMode - 1 is the side, bit 1
                        // the top or bottom), so the dragged edge keeps following the finger.
                        if (dragMode <= dragBottomRight) {
                            if (mDrawableFloat.left > mDrawableFloat.right) dragMode = ((dragMode - 1) ^ 1) + 1;
                            if (mDrawableFloat.top > mDrawableFloat.bottom) dragMode = ((dragMode - 1) ^ 2) + 1;
                        }
                        mDrawableFloat.sort();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;

        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
