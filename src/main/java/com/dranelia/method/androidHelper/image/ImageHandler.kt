package com.dranelia.method.androidHelper.image

import android.graphics.Bitmap
import android.net.Uri

/**
 * Defaults are declared here. Kotlin overrides inherit them and cannot redeclare them, so
 * ImageHandlerImpl lists none.
 */
interface ImageHandler {
    /**
     * compress image as data
     *
     * memory total required maxBitmapSize
     * file size limit: maxFileSize
     */
    fun compressImageFrom(
        uri: Uri?,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        maxWidth: Int = AppImageUtil.FULL_HD_WIDTH,
        maxHeight: Int = AppImageUtil.FULL_HD_HEIGHT,
        maxBitmapSize: Long = AppImageUtil.MAX_BYTE_SIZE,
        maxFileSize: Long = AppImageUtil.MAX_FILE_SIZE
    ): ByteArray?
}
