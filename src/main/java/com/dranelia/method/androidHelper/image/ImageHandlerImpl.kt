/*
 * Implements ImageHandler with the application Context. It opens a read-only descriptor for the
 * Uri, hands it to AppImageUtil.compress and closes it afterwards. It returns null for a null Uri
 * or when the descriptor cannot be opened.
 */
package com.dranelia.method.androidHelper.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import java.io.FileNotFoundException

class ImageHandlerImpl(
    private val appContext: Context,
) : ImageHandler {
    /**
     * compress image as data
     */
    override fun compressImageFrom(
        uri: Uri?,
        format: Bitmap.CompressFormat,
        maxWidth: Int,
        maxHeight: Int,
        maxBitmapSize: Long,
        maxFileSize: Long,
    ): ByteArray? {
        if (uri == null) {
            return null
        }

        val uriPath = uri.path
        val resolver = appContext.contentResolver ?: return null

        // Paths under the app's cache directory are opened directly as files; any other Uri goes
        // through the content resolver.
        val fd = if (uriPath != null && uriPath.startsWith(appContext.cacheDir.path)) {
            try {
                // This branch catches only FileNotFoundException, while the resolver branch
                // catches any Exception.
                ParcelFileDescriptor.open(File(uriPath), ParcelFileDescriptor.MODE_READ_ONLY)
            } catch (e: FileNotFoundException) {
                printDebugStackTrace(e)
                null
            }
        } else {
            try {
                resolver.openFileDescriptor(uri, "r")
            } catch (e: Exception) {
                printDebugStackTrace(e)
                null
            }
        } ?: return null

        // The ParcelFileDescriptor is closed only after compress returns, since compress reads
        // from this descriptor.
        val fileDescriptor = fd.fileDescriptor
        val data =
            AppImageUtil.compress(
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
}
