/*
 * Turns Base64 text into a Drawable: Base64Codec decodes the text to bytes, BitmapFactory decodes
 * them as a bitmap scaled from a source density to the screen density, and the bitmap is wrapped
 * in a BitmapDrawable. Any failure yields null, and the stream is closed in every case through
 * closeQuietly.
 */
package app.pay.util;

import codec.Base64Codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

public abstract class DrawableUtils {

    public static Drawable decodeDrawable(String base64, Context context, int density) {
        Drawable result = null;
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(Base64Codec.decode(base64));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A non-positive density falls back to DENSITY_HIGH (240); on a 480 dpi screen a
            // 100-pixel-wide image then decodes 200 pixels wide.
            options.inDensity = density <= 0 ? DisplayMetrics.DENSITY_HIGH : density;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            if (bitmap != null) {
                result = new BitmapDrawable(context.getResources(), bitmap);
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(inputStream);
        }
        return result;
    }

    public static Drawable createDrawable(String base64, Context context) {
        // Images are treated as drawn at DENSITY_XXHIGH (480), so they shrink on lower-density
        // screens.
        return decodeDrawable(base64, context, DisplayMetrics.DENSITY_XXHIGH);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are swallowed so cleanup in finally cannot replace the decoded
                // result.
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
