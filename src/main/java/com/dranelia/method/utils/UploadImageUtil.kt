/*
 * Decodes an image from a content URI, scales it so neither side exceeds a pixel limit, and
 * encodes it to bytes. The quality is lowered when the resized pixel count still exceeds a limit.
 * compressImage runs its work inside onIO, passes the decoded bitmap to
 * resizeBitmapWithAspectRatio and then to compressBitmap. It returns the encoded bytes paired with
 * the bitmap they came from, or null when the stream cannot be opened or decoded, or when any
 * exception is thrown.
 */
package com.dranelia.method.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dranelia.method.common.dataHelper.extensions.onIO
import com.dranelia.method.log.printDebugStackTrace
import java.io.ByteArrayOutputStream

object UploadImageUtil {
    const val IMAGE_MIME_TYPE = "image/jpg"
    private const val MAX_DIMENSION_SIZE_IN_PIXEL = 1920
    /**
     * The limit is compared against width times height, which is a pixel count, not against the
     * encoded byte length.
     */
    private const val MAX_IMAGE_SIZE_IN_BYTE = 1920 * 1080
    private const val QUALITY_DEFAULT = 90

    suspend fun compressImage(
        context: Context,
        imageUri: Uri,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = QUALITY_DEFAULT,
        maxDimensionSize: Int = MAX_DIMENSION_SIZE_IN_PIXEL,
        maxFileSize: Int = MAX_IMAGE_SIZE_IN_BYTE
    ) = onIO {
        try {
            // Starts at the requested quality and is overwritten only when the resized image has
            // more pixels than maxFileSize.
            var toQuality = quality
            context.contentResolver.openInputStream(imageUri)?.use {
                val selectedBitmap = BitmapFactory.decodeStream(it)
                    ?: return@use null

                resizeBitmapWithAspectRatio(selectedBitmap, targetSize = maxDimensionSize).let { resized ->
                    val maxImagePx = (resized.width * resized.height)
                    // Lower the quality in proportion to how far the pixel count exceeds the limit, at least 1
                    if (maxImagePx > maxFileSize) {
                        // Example: a 1920x1440 result has 2,764,800 pixels against the default
                        // limit of 2,073,600, so the quality becomes 75. A ratio below 0.01
                        // truncates to 0 and is raised to 1.
                        toQuality = ((maxFileSize.toFloat() / maxImagePx.toFloat()) * 100.0f).toInt()
                            .takeIf { pq -> pq >= 1 }
                            ?: 1
                    }
                    compressBitmap(resized, quality = toQuality, format = format)
                }
            }
        } catch (e: Exception) {
            // Any failure while opening, decoding or compressing is logged, and the call yields
            // null.
            e.printDebugStackTrace()
            null
        }
    }

    private fun compressBitmap(
        bitmap: Bitmap,
        quality: Int,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    ): Pair<ByteArray, Bitmap> {
        val result = ByteArrayOutputStream().use {
            val compressedFormat = format
            bitmap.compress(compressedFormat, quality, it)
            it.toByteArray()
        }
        // The bitmap returned is the one that was compressed, which may be the scaled copy rather
        // than the decoded original.
        return result to bitmap
    }

    private fun resizeBitmapWithAspectRatio(
        originalBitmap: Bitmap,
        targetSize: Int = MAX_DIMENSION_SIZE_IN_PIXEL,
    ): Bitmap {
        // If the original bitmap dimensions are less than or equal to the target size, use it as-is
        if (originalBitmap.width <= targetSize && originalBitmap.height <= targetSize) {
            return originalBitmap
        }
        val aspectRatio = originalBitmap.width.toFloat() / originalBitmap.height.toFloat()
        val newWidth: Int
        val newHeight: Int

        // The longer side is set to targetSize and the other side follows the ratio, truncated to
        // an int. A square image takes the else branch. Example: 4000x2000 with a target of 1920
        // has a ratio of 2.0 and becomes 1920x960, while 2000x4000 becomes 960x1920.
        if (originalBitmap.width > originalBitmap.height) {
            newWidth = targetSize
            newHeight = (targetSize / aspectRatio).toInt()
        } else {
            newHeight = targetSize
            newWidth = (targetSize * aspectRatio).toInt()
        }

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)
    }
}
