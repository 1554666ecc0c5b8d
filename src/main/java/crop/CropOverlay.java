/*
 * Drawable that draws a crop frame: a white stroked rectangle on its bounds and an L-shaped pair
 * of bars at each corner. The owner sets the bounds, and draw reads them on every call, so moving
 * the frame needs only new bounds and a redraw. The handle size is fixed at construction from the
 * display density.
 */
package crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The crop frame of CropImageView: a border round its bounds and a square handle in each corner.
 * The handle size is also the corner hit area CropImageView tests touches against.
 */
public class CropOverlay extends Drawable {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleSize;

    public CropOverlay(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp rounded to the nearest pixel: at density 2.75 that is 55 + 0.5 = 55.5, which the
        // cast truncates to 55.
        handleSize = (int) (20 * density + 0.5f);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the edge of the bounds, so half of its 2 dp width lies outside
        // them.
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
    }

    public int getHandleWidth() {
        return handleSize;
    }

    public int getHandleHeight() {
        return handleSize;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, borderPaint);
        // Bar thickness is a quarter of the handle size by integer division, e.g. 55 / 4 = 13 px.
        // Each corner gets a horizontal and a vertical bar of that thickness, handleSize long,
        // both starting at the corner.
        int s = handleSize / 4;
        canvas.drawRect(r.left, r.top, r.left + handleSize, r.top + s, handlePaint);
        canvas.drawRect(r.left, r.top, r.left + s, r.top + handleSize, handlePaint);
        canvas.drawRect(r.right - handleSize, r.top, r.right, r.top + s, handlePaint);
        canvas.drawRect(r.right - s, r.top, r.right, r.top + handleSize, handlePaint);
        canvas.drawRect(r.left, r.bottom - s, r.left + handleSize, r.bottom, handlePaint);
        canvas.drawRect(r.left, r.bottom - handleSize, r.left + s, r.bottom, handlePaint);
        canvas.drawRect(r.right - handleSize, r.bottom - s, r.right, r.bottom, handlePaint);
        canvas.drawRect(r.right - s, r.bottom - handleSize, r.right, r.bottom, handlePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        handlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        handlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because most of the area inside the frame is left unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
