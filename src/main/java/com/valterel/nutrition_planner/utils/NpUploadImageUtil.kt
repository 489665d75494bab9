/*
 * Turns the image behind a content Uri into JPEG bytes for upload. compressImage opens a stream,
 * decodes it to a Bitmap, and shrinks it so neither side is larger than
 * MAX_DIMENSION_SIZE_IN_PIXEL. It then picks a JPEG quality from the shrunk bitmap's pixel count
 * and encodes it. The private helpers are called only in that order, and each one works on the
 * output of the step before it.
 */
package com.valterel.nutrition_planner.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.dranelia.method.common.dataHelper.extensions.onIO
import com.dranelia.method.log.printDebugStackTrace
import java.io.ByteArrayOutputStream

object NpUploadImageUtil {

    //default 2MB size for the upload image
    const val MAX_IMAGE_SIZE_IN_BYTE: Int = 1920 * 1080 * 1
    const val IMAGE_MIME_TYPE = "image/jpg"
    /**
     * Quality used when the resized image fits the pixel budget. An image over the budget gets a
     * computed quality instead.
     */
    const val QUALITY_DEFAULT: Int = 85
    const val MAX_DIMENSION_SIZE_IN_PIXEL: Int = 1920

    /**
     * Returns null if the stream can't be opened, if the data doesn't decode to a Bitmap, or if
     * any step throws. The use block closes the stream on every path.
     */
    suspend fun compressImage(
        context: Context,
        imageUri: Uri
    ): ByteArray? = onIO {
        val inputStream = try {
            context.contentResolver.openInputStream(imageUri) ?: return@onIO null
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return@onIO null
        }
        try {
            inputStream.use {
                BitmapFactory.decodeStream(inputStream)?.let { bitmap ->
                    val resizedBitmap = resizeBitmapWithAspectRatio(bitmap)
                    var compress = calculateCompressionRatio(
                        resizedBitmap.width, resizedBitmap.height
                    )
                    return@onIO compressBitmap(resizedBitmap, compress)
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return@onIO null
        }
    }

    /**
     * Example: 1920x1440 is 2,764,800 pixels, which is over the budget, so 2,073,600 / 2,764,800 *
     * 100 = 75. 1920x1080 equals the budget exactly, so it is not over and gets 85. The floor of 1
     * stops the truncated percentage from ever reaching 0.
     */
    private fun calculateCompressionRatio(
        width: Int,
        height: Int,
        maxSize: Int = MAX_IMAGE_SIZE_IN_BYTE
    ): Int {
        val totalPixels = width * height
        return if (totalPixels > maxSize) {
            val percentage = maxSize.toFloat() / totalPixels.toFloat() * 100
            percentage.toInt().let {
                //make sure the percentage is not 0
                if (it < 1) {
                    1
                } else it
            }
        } else QUALITY_DEFAULT
    }


    private fun compressBitmap(bitmap: Bitmap, quality: Int): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Scales so the longer side becomes targetSize while keeping the aspect ratio. For example,
     * 4000x3000 becomes 1920x1440 (1920 / 1.333), and 3000x4000 becomes 1440x1920. A 3000x3000
     * square takes the else branch and becomes 1920x1920. A bitmap that already fits on both sides
     * is returned as the same instance.
     */
    private fun resizeBitmapWithAspectRatio(
        originalBitmap: Bitmap,
        targetSize: Int = MAX_DIMENSION_SIZE_IN_PIXEL
    ): Bitmap {


        if ((originalBitmap.width <= targetSize && originalBitmap.height <= targetSize))
            return originalBitmap

        val aspectRatio = originalBitmap.width.toFloat() / originalBitmap.height
        val (newWidth, newHeight) = if (originalBitmap.width > originalBitmap.height) {
            // Landscape image
            targetSize to (targetSize / aspectRatio).toInt()
        } else {
            // Portrait or square image
            (targetSize * aspectRatio).toInt() to targetSize
        }

        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)
    }
}
