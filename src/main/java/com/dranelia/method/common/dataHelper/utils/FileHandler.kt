package com.dranelia.method.common.dataHelper.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.File

/**
 * Default arguments declared here apply to every implementation, because Kotlin forbids an
 * override from declaring its own defaults. This means "compress_photo", quality 100 and the JPEG
 * format are fixed in this one place. The suspend members must be called from a coroutine.
 */
interface FileHandler {
    /** Deletes a file from the given [path] safely.
     * Returns `true` if the file was successfully deleted, `false` otherwise.
     */
    suspend fun deleteFileBy(path: String?): Boolean
    /**
     * Creates a cache folder if it does not exist.
     * @param context The context to access the application's cache directory.
     * @param folderName The name of the folder to create.
     * @return The created cache folder as a [File].
     */
    suspend fun createCacheFolderIfNotExist(context: Context, folderName: String): File?

    /** Creates a new directory if it does not exist. */
    fun mkdirIfNotExist(dir: File?): File?

    /** Deletes a cache folder by its name. */
    fun deleteCacheFolder(folderName: String)

    /**
     * Creates or retrieves the cache folder for the application.
     *
     * @param subFolder The name of the subfolder within the cache directory.
     *                  The default value is "compress_photo".
     * @return A File object representing the cache folder. Returns null if an error occurs.
     */
    fun createOrGetCacheFolder(subFolder: String = "compress_photo"): File?
    /**
     * Clears the application's cache folder for a specified subdirectory.
     *
     * @param subFolder The name of the subdirectory within the cache folder to be cleared.
     *                  The default value is "compress_photo".
     * @return Returns true if the cache folder was successfully cleared,
     *         false if an error occurred during the process.
     */
    fun clearAppCacheFolder(subFolder: String = "compress_photo"): Boolean

    /**
     * Copies a file from a source file to a destination file.
     *
     * @param sourceFile The source file to copy.
     * @param destFile The destination file.
     * @return True if the file was copied successfully, false otherwise.
     */
    fun copyFile(sourceFile: File, destFile: File): Boolean
    /**
     * This Uri overload returns a String, unlike the File-to-File overload above, which returns a
     * Boolean.
     */
    fun copyFile(inputPath: Uri, outPutFileName: String): String
    /**
     * This reports success as a Boolean, whereas the copyFile overload above returns a String.
     */
    fun copyFileFromTo(inputPath: Uri, outputPath: String): Boolean
    /**
     * The result is nullable, so callers must handle a Uri whose name cannot be resolved.
     */
    fun getFileName(context: Context, uri: Uri): String?
    @Throws(Exception::class)
    fun getContentUri(appContext: Context, applicationId: String, file: File): Uri?
    @Throws(Exception::class)
    fun getContentUri(appContext: Context, applicationId: String, filePath: String?): Uri?
    fun getFilePath(uri: Uri): String?
    @Throws(Exception::class)
    suspend fun saveDrawableToFile(
        context: Context,
        drawable: Drawable,
        outputImageFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100,
        fileName: String = "",
        folder: File? = context.cacheDir
    ): String?

    @Throws(Exception::class)
    suspend fun saveBitmapToFile(
        directory: File? = null,
        fileName: String,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100
    ): String?

    suspend fun writeByteArrayToFile(
        byteArray: ByteArray,
        folder: File? = null,
        fileName: String
    ): String?
}
