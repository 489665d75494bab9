package com.dranelia.method.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * File utils with [Context] use-case
 */
object DraneliaImageFileUtils {

    private const val DATE_TIME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

    /**
     * Create a temporary image file and return Uri of the file for camera use-case.
     */
    fun createImageFileUri(context: Context): Uri {
        // Create an image file name
        val timeStamp = SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(Date())

        // createTempFile adds random characters after the prefix, so two files made in the same
        // millisecond still get different names.
        val file = File.createTempFile(
            "Dranelia_${timeStamp}_",
            ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )
        // This authority must match the app's FileProvider declaration, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.dranelia.method.fileprovider", file)
    }
}
