/*
 * Implements a Coil image transformation that redraws a bitmap through a zero-saturation color
 * matrix, producing a grayscale copy. The output keeps the input's width and height and its
 * config, or ARGB_8888 when the input has no config.
 */
package com.dranelia.method.common.compose.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import coil.size.Size
import coil.transform.Transformation

class GrayscaleTransformation : Transformation {
    private companion object {
        /**
         * Built once and shared by every instance and every transform call.
         */
        private val COLOR_FILTER: ColorMatrixColorFilter =
            ColorMatrix().apply { setSaturation(0f) }.let(::ColorMatrixColorFilter)
    }
    /**
     * Every instance has the same key, which matches equals treating all instances as equal.
     */
    override val cacheKey: String = GrayscaleTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { colorFilter = COLOR_FILTER }
        // Drawing goes into a new bitmap, so the input bitmap is left unchanged.
        val output = Bitmap.createBitmap(input.width, input.height, input.safeConfig)
        Canvas(output).drawBitmap(input, 0f, 0f, paint)
        return output
    }
    override fun equals(other: Any?) = (other is GrayscaleTransformation)
    override fun hashCode() = javaClass.hashCode()
    override fun toString() = "GrayscaleTransformation()"
}

/** The bitmap's config, or ARGB_8888 when it has none. */
internal val Bitmap.safeConfig: Bitmap.Config
    get() = config ?: Bitmap.Config.ARGB_8888
