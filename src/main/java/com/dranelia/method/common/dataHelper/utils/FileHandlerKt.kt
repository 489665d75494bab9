@file:JvmName("FileHandlerKt")

package com.dranelia.method.common.dataHelper.utils

import android.graphics.Bitmap

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

const val FOLDER_VIDEOS = "videos"
const val FOLDER_WORKOUT = "workout"

/** Returns the file extension (without dot) for this compress format. */
fun Bitmap.CompressFormat.toExtension(): String = when (this) {
    Bitmap.CompressFormat.PNG -> "png"
    // JPEG maps to "jpeg", not "jpg". Every other format, including any WEBP variant, falls
    // through to "webp".
    Bitmap.CompressFormat.JPEG -> "jpeg"
    else -> "webp"
}

const val URI_SCHEME_CONTENT = "content"

/**
 * Generates a timestamped file name based on the current date and time.
 *
 * The generated timestamp follows the given [patternStr] (defaults to `yyyyMMddHHmmssSSS`).
 * This is useful for naming files with unique identifiers based on their creation time.
 *
 * @param patternStr The pattern to format the date and time. Defaults to `yyyyMMddHHmmssSSS`.
 *        For a full list of valid patterns, see [DateTimeFormatter].
 * @return The formatted timestamp string.
 */
fun getCurrentTimeAsFileName(patternStr: String = "yyyyMMddHHmmssSSS"): String {
    val formatter = DateTimeFormatter.ofPattern(patternStr)
    // The time uses the system default zone. With the default pattern, names have millisecond
    // resolution, so two calls in the same millisecond produce the same name. An invalid pattern
    // throws IllegalArgumentException from ofPattern, which is not caught here.
    return LocalDateTime.now().format(formatter)
}

/**
 * Deletes the file at the given path safely with retries.
 *
 * This function attempts to delete the file specified by this string. It retries the deletion
 * a specified number of times if the operation fails, adding a delay between retries.
 * If an exception occurs during the process, it logs the stack trace & returns `false`.
 *
 * @param retryNumber The number of times to retry the file deletion if it fails. Defaults to 2.
 * @param delayIfFailedInMilliSeconds The delay (in milliseconds) between retry attempts. Defaults to 300ms.
 * @return `true` if the file was successfully deleted, `false` otherwise.
 *
 */
suspend fun String?.deleteFilePathSafe(
    retryNumber: Int = 2,
    delayIfFailedInMilliSeconds: Long = 300L
): Boolean {
    // A null path returns false straight away, and no retry is attempted.
    if (this == null) return false
    return try {
        val file = File(this)
        // File.delete() reports failure by returning false rather than throwing, so the catch only
        // covers exceptions such as SecurityException.
        withRetry(retryNumber, delayIfFailedInMilliSeconds) { file.delete() }
    } catch (e: Exception) {
        e.printDebugStackTrace()
        false
    }
}

/** Closes the [FileOutputStream] safely.
 * If an exception occurs, it logs the stack trace.
 */
fun FileOutputStream?.closeSafe() {
    try {
        // A null stream is a no-op, and only a failure inside close() is logged.
        if (this == null) return
        this.close()
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}

/** Closes the [InputStream] safely.
 * If an exception occurs, it logs the stack trace.
 */
fun InputStream?.closeSafe() {
    try {
        this?.close()
        return
    } catch (e: Exception) {
        e.printDebugStackTrace()
    }
}
