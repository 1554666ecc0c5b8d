/*
 * Glide transformation that center-crops to the target size, then paints the cropped pixels
 * through a rounded-rectangle mask onto a bitmap taken from the pool. equals, hashCode and the
 * disk cache key all derive from radius and corner type, so Glide treats two instances with the
 * same values as the same transformation when caching.
 */
package com.telmelix.myplayer.view.widget.glide

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import java.security.MessageDigest

/**
 * Center-crops the bitmap, then rounds the chosen corners with [radius] px.
 */
class GlideRoundedCornersTransform(private val radius: Float, private val cornerType: CornerType) : CenterCrop() {

    enum class CornerType { ALL }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The crop runs first, so the corners are rounded on the final outWidth x outHeight bitmap
        // rather than on the source.
        val source = super.transform(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        // Pixels outside the rounded rectangle are never drawn, so the result must carry alpha for
        // those corners.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        when (cornerType) {
            CornerType.ALL -> Canvas(result).drawRoundRect(rect, radius, radius, paint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Every value that changes the output must be part of this key, or cached results for
        // different radii would collide.
        messageDigest.update("$ID$radius$cornerType".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?) =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    override fun hashCode() = ID.hashCode() * 31 + radius.hashCode() * 17 + cornerType.hashCode()

    private companion object {
        const val ID = "com.telmelix.myplayer.view.widget.glide.GlideRoundedCornersTransform"
    }
}
