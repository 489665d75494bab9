/*
 * Writes byte arrays, bitmaps and drawables to files, resolves content and document URIs to
 * filesystem paths, copies URI or file content, and creates or clears folders under the cache
 * directory. The suspend writers switch to Dispatchers.IO and fall back to createExternalFolder
 * when no folder is given. saveDrawableToFile converts its drawable to a bitmap and hands it to
 * saveBitmapToFile. getFilePath tries the MediaStore DATA column first and then the
 * DocumentsContract authorities, with getDataColumn doing the cursor work. Most methods catch
 * exceptions, pass them to printDebugStackTrace and return null, an empty string or false instead
 * of throwing.
 */
package com.dranelia.method.common.dataHelper.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns

import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap

import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.log.printDebugStackTrace

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * appContext is the application-scoped context injected by Hilt; it backs the content resolver
 * queries and cacheDir lookups, while several methods take their own Context parameter instead.
 */
class FileHandlerImpl(@ApplicationContext private val appContext: Context) : FileHandler {

    /**
     * Returns the written file's path, or null if any step throws. If folder and the
     * createExternalFolder fallback are both null, File(null, fileName) resolves fileName on its
     * own.
     */
    override suspend fun writeByteArrayToFile(
        byteArray: ByteArray,
        folder: File?,
        fileName: String
    ): String? = withContext(Dispatchers.IO) {
        var outputStream: FileOutputStream? = null
        try {
            // Check if out put folder exist or not then create it
            val outputFolder = folder ?: createExternalFolder(appContext)

            // The mkdirs result is not checked; a folder that could not be made surfaces later,
            // when createNewFile or FileOutputStream throws.
            if (outputFolder != null && !outputFolder.exists()) {
                outputFolder.mkdirs()
            }

            val file = File(outputFolder, fileName)
            // An existing file is deleted first, through withRetry with a 300 ms delay setting, so
            // createNewFile starts from a fresh file.
            if (file.exists()) {
                withRetry(delayInMilliSecondsIfFailed = 300L) { file.delete() }
            }
            file.createNewFile()
            outputStream = FileOutputStream(file)
            outputStream.write(byteArray)
            outputStream.close()
            // The path is the value of the try block, which withContext returns to the caller.
            file.path
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        } finally {
            // finally runs on both paths, so the stream is also released when write throws;
            // closeSafe takes the nullable reference, which is still null if the exception came
            // before the stream was opened.
            outputStream.closeSafe()
        }
    }

    /**
     * Creates an external folder [path] under [dirType]
     * if it doesn't already exist.
     */

    private fun createExternalFolder(
        context: Context,
        dirType: String = Environment.DIRECTORY_DOCUMENTS,
        path: String = ""
    ): File? {
        var file: File? = null
        try {
            // The base is chosen by API level: on R and above, the public directory for dirType
            // (Documents by default) joined with path; on Q exactly, a tempt folder inside
            // filesDir; below Q, the external storage root joined with path.
            file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File(Environment.getExternalStoragePublicDirectory(dirType).toString(), path)
            } else if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                File(context.filesDir, "tempt")
            } else {
                File(Environment.getExternalStorageDirectory().toString(), path)
            }
            // If the chosen folder cannot be created, mkdirIfNotExist returns null, and filesDir
            // is returned instead, itself passed through mkdirIfNotExist.
            file = mkdirIfNotExist(file)
            if (file == null) return mkdirIfNotExist(context.filesDir)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        // After an exception this returns whatever file held at that moment, which is null if
        // building the File threw.
        return file
    }

    /**
     * Returns dir when it exists or mkdirs succeeds, and null for a null dir or a failed mkdirs.
     * If exists or mkdirs throws, the exception is logged and dir is still returned, unverified.
     */
    override fun mkdirIfNotExist(dir: File?): File? {
        if (dir == null) return null
        try {
            if (!dir.exists() && !dir.mkdirs()) return null
            return dir
        } catch (e: java.lang.Exception) {
            e.printDebugStackTrace()
        }
        return dir
    }

    /**
     * Follows the same flow as writeByteArrayToFile, but compresses bitmap into the file. A given
     * directory is not created here, so a missing one makes createNewFile throw. Only IOException
     * is caught, so other exceptions, such as SecurityException, propagate out of withContext.
     */
    override suspend fun saveBitmapToFile(
        directory: File?,
        fileName: String,
        // name with extension -- example: myName.jpg
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int
    ): String? = withContext(Dispatchers.IO) {
        var outputStream: FileOutputStream? = null
        try {
            // Fall back to the external documents folder
            val folder = directory ?: createExternalFolder(
                context = appContext
            )
            val photoFile = File(folder, fileName)
            if (photoFile.exists()) {
                withRetry(delayInMilliSecondsIfFailed = 300L) { photoFile.delete() }
            }
            photoFile.createNewFile()
            outputStream = FileOutputStream(photoFile)
            // The Boolean from compress is not checked, so the path is returned whenever no
            // IOException occurs.
            bitmap.compress(format, quality, outputStream)
            photoFile.path
        } catch (e: IOException) {
            e.printDebugStackTrace()
            null
        } finally {
            outputStream.closeSafe()
        }
    }

    override suspend fun deleteFileBy(path: String?): Boolean {
        // A null or blank path counts as already deleted and yields true.
        if (path.isNullOrBlank()) return true
        return try {
            val file = File(path)
            var result = false
            // The lambda stores each attempt's outcome in result, so the returned value is the
            // outcome of the last attempt run; a missing file makes delete return false.
            withRetry(3, 500) {
                result = file.delete()
                return@withRetry result
            }
            result
        } catch (e: Exception) {
            e.printDebugStackTrace()
            false
        }
    }

    /**
     * Resolves uri to a filesystem path, or to an empty string when every route fails. Content
     * URIs read the DATA column directly, and other schemes take uri.path. The DocumentsContract
     * branches are reached only when that value is blank.
     */
    override fun getFilePath(uri: Uri): String {
        var filePath = ""
        if (uri.scheme == "content") {
            try {
                val cursor: Cursor = appContext.contentResolver?.query(
                    uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
                ) ?: throw Exception()
                cursor.use {
                    cursor.moveToFirst().let { co ->
                        if (co) {
                            filePath = cursor.getString(0)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
                filePath = ""
            }
            // A non-blank first result returns here; otherwise the same query is run once more
            // before the document-specific handling.
            if (filePath.isNotBlank()) return filePath
            try {
                val cursor: Cursor = appContext.contentResolver?.query(
                    uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null
                ) ?: throw Exception()
                cursor.use {
                    cursor.moveToFirst().let { co ->
                        if (co) {
                            filePath = cursor.getString(0)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        } else {
            filePath = uri.path ?: ""
        }
        if (filePath.isNotBlank()) return filePath
        try {
            when {
                DocumentsContract.isDocumentUri(appContext, uri) -> when {
                    isExternalStorageDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        // Example: primary:Download/a.pdf splits into primary and Download/a.pdf,
                        // giving the storage root plus /Download/a.pdf. The split is on every
                        // colon, so only the text up to a second colon is kept. Non-primary
                        // volumes fall through to the empty string, and an id without a colon
                        // throws on split[1], which is caught.
                        val split = docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        if ("primary".equals(type, ignoreCase = true)) {
                            return "${Environment.getExternalStorageDirectory()}/${split[1]}"
                        }
                    }

                    isDownloadsDocument(uri) -> {
                        val id = DocumentsContract.getDocumentId(uri)
                        // The document id must parse as a Long; a non-numeric id throws
                        // NumberFormatException, is caught below, and yields an empty string.
                        val contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            id.toLong()
                        )
                        return getDataColumn(appContext, contentUri, null, null) ?: ""
                    }

                    isMediaDocument(uri) -> {
                        val docId = DocumentsContract.getDocumentId(uri)
                        val split = docId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        var contentUri: Uri? = null
                        // The prefix picks the MediaStore collection. For example, image:42
                        // queries the images collection with selection _id=? and argument 42. An
                        // unknown prefix returns an empty string, so contentUri is set whenever
                        // the code reaches the !! below.
                        when (type) {
                            "image" -> contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            "video" -> contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            "audio" -> contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            else -> return ""
                        }
                        val selection = "_id=?"
                        val selectionArgs = arrayOf(split[1])
                        return getDataColumn(appContext, contentUri!!, selection, selectionArgs)
                            ?: ""
                    }
                }

                "content".equals(uri.scheme, ignoreCase = true) -> {
                    // For content URIs that are not documents, the photos authority returns its
                    // last path segment as the path, and any other authority goes through
                    // getDataColumn.
                    return if (isGooglePhotosUri(uri)) uri.lastPathSegment ?: ""
                    else getDataColumn(appContext, uri, null, null) ?: ""
                }

                "file".equals(uri.scheme, ignoreCase = true) -> {
                    return uri.path ?: ""
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return ""
    }

    /**
     * Returns the DATA value of the first row, or null. If the first query has no rows or throws,
     * a second query without selection is run through appContext.
     */
    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?
    ): String? {
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        try {
            context.contentResolver?.query(uri, projection, selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(column)
                        // getString can return null for a null column, and returning here leaves
                        // use, which closes the cursor.
                        return cursor.getString(columnIndex)
                    }
                }
        } catch (e: java.lang.Exception) {
            e.printDebugStackTrace()
        }
        try {
            val cursor = appContext.contentResolver?.query(
                uri,
                arrayOf(MediaStore.Images.Media.DATA),
                null,
                null,
                null
            )
                ?: throw Exception()
            cursor.use {
                if (cursor.moveToFirst()) return cursor.getString(0)
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return null
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * @param inputPath input to copy
     * @param outputPath output (full path file name)
     */
    override fun copyFileFromTo(inputPath: Uri, outputPath: String): Boolean {
        // Creates outputPath if it is absent, then streams the content behind inputPath into it,
        // replacing existing bytes. If the resolver gives no stream, the method returns true and
        // the file is left as it was. Any exception, such as a missing parent directory, gives
        // false.
        try {
            val newFile = File(outputPath)
            if (!newFile.exists()) {
                newFile.createNewFile()
            }
            val inputStream = appContext.contentResolver.openInputStream(inputPath) ?: return true
            // Both use blocks close their stream even if copyTo throws, the output before the
            // input.
            inputStream.use { input ->
                val out = FileOutputStream(newFile)
                out.use { output ->
                    input.copyTo(output)
                }
            }
            return true
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return false
    }

    /**
     * @param inputPath input to copy
     * @param outPutFileName output (only file name)
     */
    override fun copyFile(inputPath: Uri, outPutFileName: String): String {
        // Copies into cacheDir under outPutFileName and returns the copy's path, or an empty
        // string when copyFileFromTo reports false. A name with slashes points into a subfolder of
        // cacheDir, which must already exist.
        val newFile: File
        try {
            newFile = File(appContext.cacheDir, outPutFileName)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return  ""
        }
        return if (copyFileFromTo(inputPath = inputPath, outputPath = newFile.path)) newFile.path
        else ""
    }

    /**
     * @param sourceFile source file
     * @param destFile destination file
     */
    override fun copyFile(sourceFile: File, destFile: File): Boolean {
        try {
            // A missing source is first created empty, so copying it produces an empty destFile.
            // As in copyFileFromTo, a null stream returns true and a failure returns false.
            if (!sourceFile.exists()) {
                sourceFile.createNewFile()
            }
            val bufferedReader =
                appContext.contentResolver.openInputStream(Uri.fromFile(sourceFile))
                    ?: return true
            bufferedReader.use { input ->
                val out = FileOutputStream(destFile)
                out.use { output ->
                    input.copyTo(output)
                }
            }
            return true
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return false
    }

    /**
     * Get fileName with extension by file uri
     * @param context - Context
     * @param uri - file path uri
     * @return fileName with extension
     */
    override fun getFileName(context: Context, uri: Uri): String {
        // Takes DISPLAY_NAME from the first row of a full-projection query; if the column is
        // absent or the name is blank, the URI's last path segment is used. A failing query,
        // including a null cursor, returns an empty string without that fallback.
        var result = ""
        try {
            val cursor: Cursor = context.contentResolver?.query(uri, null, null, null, null)
                ?: throw Exception()
            cursor.use {
                if (it.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex >= 0) {
                        result = cursor.getString(columnIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return ""
        }
        if (result.isBlank()) {
            result = uri.lastPathSegment ?: ""
        }

        return result
    }

    override fun getContentUri(appContext: Context, applicationId: String, filePath: String?): Uri {
        // The authority is applicationId followed by .fileprovider, and a null filePath becomes
        // File(""). getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths, and this method does not catch it.
        return FileProvider.getUriForFile(
            appContext, "$applicationId.fileprovider", File(filePath ?: "")
        )
    }

    override fun getContentUri(appContext: Context, applicationId: String, file: File): Uri {
        // The same as above, for a File already in hand; the authority must match the one
        // registered for the provider.
        return FileProvider.getUriForFile(
            appContext, "$applicationId.fileprovider", file
        )
    }

    override suspend fun saveDrawableToFile(
        context: Context,
        drawable: Drawable,
        outputImageFormat: Bitmap.CompressFormat,
        quality: Int,
        fileName: String,
        folder: File?
    ): String? = withContext(Dispatchers.IO) {
        // A blank fileName is replaced by a name from getCurrentTimeAsFileName plus the extension
        // that toExtension gives for the format.
        val outputFileName: String =
            fileName.ifBlank {
                getCurrentTimeAsFileName() + "." + outputImageFormat.toExtension()
            }
        // toBitmap uses the drawable's intrinsic width and height by default. It runs outside any
        // try, so its exceptions reach the caller.
        val bitmap: Bitmap = drawable.toBitmap()
        saveBitmapToFile(
            folder, outputFileName, bitmap, outputImageFormat, quality
        )
    }

    /**
     * Each withRetry attempt reports success only when the folder exists afterwards. resultFolder
     * is set before mkdirs, so the File is returned even if every attempt failed.
     */
    override suspend fun createCacheFolderIfNotExist(context: Context, folderName: String): File? {
        var resultFolder: File? = null
        withRetry {
            try {
                val folder = File(context.cacheDir, folderName)
                resultFolder = folder
                if (!folder.exists()) {
                    folder.mkdirs()
                }
                return@withRetry folder.exists()
            } catch (e: Exception) {
                e.printDebugStackTrace()
                return@withRetry false
            }
        }
        return resultFolder
    }

    /**
     * A single-attempt variant using appContext. The mkdirs result is not checked, so the returned
     * File may not exist.
     */
    override fun createOrGetCacheFolder(subFolder: String): File? {
        var resultFolder: File? = null
        try {
            resultFolder = File(appContext.cacheDir, subFolder)
            if (!resultFolder.exists()) {
                resultFolder.mkdirs()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }

        return resultFolder
    }

    override fun clearAppCacheFolder(subFolder: String): Boolean {
        var result = false
        val dir = try {
            File(appContext.cacheDir, subFolder)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            return false
        }
        try {
            // deleteRecursively removes the subfolder with all its contents and returns true only
            // when nothing of it remains, so a subfolder that never existed also gives true.
            result = dir.deleteRecursively()
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
        return result
    }

    override fun deleteCacheFolder(folderName: String) {
        try {
            val cacheFolder = File(appContext.cacheDir, folderName)
            if (cacheFolder.exists()) {
                // File.delete removes only an empty folder, so a folder that still has contents
                // stays in place, and the Boolean result is discarded.
                cacheFolder.delete()
            }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }
}
