/*
 * Turns an image into compressed bytes that try to stay under a file-size limit. compressImageFrom
 * opens a read-only descriptor for a Uri, passes it to compress and closes it afterwards. compress
 * first reads only the image bounds to pick a sampling rate. It then decodes the image, rotates or
 * mirrors it by its EXIF orientation and compresses it at quality 100. If that result is too
 * large, it either lowers the quality or shrinks the image, sized against maxBitmapSize and
 * maxFileSize. Every intermediate bitmap is tracked in one list and recycled when compress ends.
 */
package com.dranelia.method.androidHelper.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.dranelia.method.common.dataHelper.extensions.recycleSafe
import com.dranelia.method.log.printDebugStackTrace
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

object AppImageUtil {
    /**
     * Default budget, in bytes, that compress compares with the oriented bitmap's byteCount to
     * choose a quality or a downscale.
     */
    const val MAX_BYTE_SIZE = 3145728L
    /**
     * Default output limit; a first quality-100 result at or under this is returned unchanged.
     */
    const val MAX_FILE_SIZE = 1048576L
    /**
     * Default bounds, used only to choose the sampling rate before the full decode.
     */
    const val FULL_HD_WIDTH = 1920
    const val FULL_HD_HEIGHT = 1080

    /**
     * compress image as data
     *
     * memory total required maxBitmapSize
     * file size limit: maxFileSize
     * must recycle holding bitmaps as possible
     */
    fun compressImageFrom(
        uri: Uri?,
        context: Context?,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        maxWidth: Int = FULL_HD_WIDTH,
        maxHeight: Int = FULL_HD_HEIGHT,
        maxBitmapSize: Long = MAX_BYTE_SIZE,
        maxFileSize: Long = MAX_FILE_SIZE,
    ): ByteArray? {
        if (uri == null) {
            return null
        }

        // A null context gives null before any descriptor is opened.
        val resolver = context?.contentResolver ?: return null

        val fd = try {
            resolver.openFileDescriptor(uri, "r")
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } ?: return null

        // The descriptor must stay open while compress runs, so it is closed only afterwards; a
        // failed close is logged and the bytes are still returned.
        val fileDescriptor = fd.fileDescriptor
        val data =
            compress(
                fileDescriptor,
                format,
                maxWidth,
                maxHeight,
                maxBitmapSize,
                maxFileSize
            )

        try {
            fd.close()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        return data
    }

    fun compress(
        fileDescriptor: FileDescriptor,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        maxWidth: Int,
        maxHeight: Int,
        maxBitmapSize: Long = MAX_BYTE_SIZE,
        maxFileSize: Long = MAX_FILE_SIZE
    ): ByteArray? {
        // Each bitmap made below is added here so the finally block recycles it, whether the
        // method returns early, returns at the end or throws.
        val bitmapList = mutableListOf<Bitmap>()
        try {
            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, Rect(), options)
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)
            options.inJustDecodeBounds = false

            var answer = BitmapFactory.decodeFileDescriptor(fileDescriptor, Rect(), options)
            bitmapList.add(answer)

            // The EXIF orientation from the same descriptor becomes a matrix; a missing or
            // unlisted tag leaves the identity matrix, so the image is only copied.
            val ei = ExifInterface(fileDescriptor)
            val orientation: Int = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            val matrix = Matrix()
            matrix.postScale(1f, 1f)
            when (orientation) {
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }

                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }

                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }

                else -> {}
            }

            // Filtered transform into the upright bitmap; every later size check and rescale
            // starts from this one.
            val rotatedBitmap =
                Bitmap.createBitmap(
                    answer,
                    0,
                    0,
                    answer.width,
                    answer.height,
                    matrix,
                    true
                )
            bitmapList.add(rotatedBitmap)

            val stream = ByteArrayOutputStream()

            // Quality 100 first; if it already fits maxFileSize, nothing is requantized or scaled.
            rotatedBitmap.compress(format, 100, stream)
            if (stream.size() <= maxFileSize) {
                return stream.toByteArray()
            }

            val rotatedBitmapByteCount = rotatedBitmap.byteCount
            // quality in percent so that the bitmap fits into maxBitmapSize
            val mutableQuality = floor(100f * maxBitmapSize / rotatedBitmapByteCount).toInt().coerceIn(5, 100)

            // Because the quality is floored, this test is true when the clamp raised it to 5,
            // that is when byteCount exceeds about 20 times maxBitmapSize.
            if (rotatedBitmapByteCount * mutableQuality / 100 > maxBitmapSize) {
                // The ratio is applied to both width and height, so the pixel count shrinks by its
                // square.
                val newScale = (maxBitmapSize * 1.0f) / rotatedBitmapByteCount
                val scale = min(newScale, 1f)
                val scaleMatrix = Matrix()
                scaleMatrix.postScale(scale, scale)
                val scaledBitmap =
                    Bitmap.createBitmap(
                        rotatedBitmap,
                        0,
                        0,
                        rotatedBitmap.width,
                        rotatedBitmap.height,
                        scaleMatrix,
                        true
                    )
                bitmapList.add(scaledBitmap)
                stream.reset()
                scaledBitmap.compress(format, 100, stream)

                // A rate above 1 means the output is still larger than maxFileSize.
                val reScaleRate = stream.size() * 1.0f / maxFileSize
                if (reScaleRate > 1) {
                    // This shrinks rotatedBitmap, not scaledBitmap, so the factor folds in the
                    // earlier scale divided by the overshoot.
                    val reScale2 = 1 / reScaleRate * scale
                    val scaleMatrix2 = Matrix()
                    scaleMatrix2.postScale(reScale2, reScale2)

                    val reScaledBitmap =
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            0,
                            0,
                            rotatedBitmap.width,
                            rotatedBitmap.height,
                            scaleMatrix2,
                            true
                        )
                    bitmapList.add(reScaledBitmap)
                    stream.reset()
                    reScaledBitmap.compress(format, 100, stream)
                }
            } else {
                stream.reset()
                // Lower quality on the full-size upright bitmap.
                rotatedBitmap.compress(format, mutableQuality, stream)

                val reScaleRate = stream.size() * 1.0f / maxFileSize
                if (reScaleRate > 1) {
                    // The quality fraction is reused as a linear size factor. Example: quality 37
                    // and 2,000,000 bytes against 1,048,576 gives rate 1.907 and reScale 0.37 /
                    // 1.907, about 0.194, before a recompress at quality 100.
                    val reScale = 1 / reScaleRate * mutableQuality / 100
                    val scaleMatrix2 = Matrix()
                    scaleMatrix2.postScale(reScale, reScale)

                    val reScaledBitmap =
                        Bitmap.createBitmap(
                            rotatedBitmap,
                            0,
                            0,
                            rotatedBitmap.width,
                            rotatedBitmap.height,
                            scaleMatrix2,
                            true
                        )
                    bitmapList.add(reScaledBitmap)
                    stream.reset()
                    reScaledBitmap.compress(format, 100, stream)
                }
            }

            // This is the last pass; its bytes are returned whether or not they fit maxFileSize.
            return stream.toByteArray()
        } catch (e: Exception) {
            // Any failure while decoding, reading EXIF or compressing is logged and turned into
            // null.
            printDebugStackTrace(e)
            return null
        } finally {
            bitmapList.forEach { it.recycleSafe() }
        }
    }

    /**
     * Takes the larger of the two ceiling ratios, at least 1. Example: 4000x3000 within 1920x1080
     * gives ceil(2.08) = 3 and ceil(2.78) = 3, so the result is 3.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        maxWidth: Int,
        maxHeight: Int
    ): Int {
        val widthSampleRate = ceil(options.outWidth * 1.0f / maxWidth).toInt()
        val heightSampleRate = ceil(options.outHeight * 1.0f / maxHeight).toInt()

        return maxOf(widthSampleRate, heightSampleRate).coerceAtLeast(1)
    }
}
