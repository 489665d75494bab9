/*
 * Resolves file size, name and MIME type from Android Uris, and copies, creates, counts and
 * deletes files under the app cache directory. Size and name lookups first read the path directly
 * for file or schemeless Uris, then fall back to a ContentResolver query, and size finally falls
 * back to an open stream. The cache helpers share ensureCacheFolderExists and createCacheFile,
 * which build a subfolder of cacheDir and a uniquely named temp file inside it. The Uri copyFile
 * overload chains createCacheFile with the File copyFile. Most failures are caught, logged through
 * printDebugStackTrace and turned into 0, false, an empty string or null.
 */
package com.dranelia.method.common.dataHelper.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import com.dranelia.method.common.dataHelper.extensions.isEmpty
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtil {
    fun getFileSizeFromUri(context: Context?, uri: Uri?): Long {
        if (uri == null) return 0L
        if (context == null) return 0L

        // A Uri with no scheme is treated as a plain path, so a string such as "/sdcard/a.jpg"
        // parsed into a Uri is measured on disk without asking the resolver.
        if (uri.scheme == ContentResolver.SCHEME_FILE || uri.scheme == null) {
            val path = uri.path
            if (!path.isNullOrBlank()) {
                try {
                    // File.length() gives 0 for a missing file, and that 0 is returned at once, so
                    // the resolver and stream fallbacks are never tried.
                    return File(uri.path ?: "").length()
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }

        try {
            // Content Uris usually expose OpenableColumns.SIZE; an empty cursor or an absent
            // column (index -1) falls through to the stream attempt.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex != -1) {
                        return cursor.getLong(sizeIndex)
                    }
                }
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        try {
            // As a last resort, available() counts the bytes readable without blocking, which for
            // some streams is less than the full size.
            context.contentResolver.openInputStream(uri)?.use { input ->
                return input.available().toLong()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }

        return 0L
    }

    fun deleteFileIfExists(filePath: String?) {
        if (filePath.isNullOrBlank()) return
        try {
            val file = File(filePath)
            if (file.exists()) {
                // The boolean from delete() is ignored, and a directory path is only removed if it
                // is empty.
                file.delete()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    fun deleteCacheFolder(appContext: Context, folderName: String) {
        try {
            val folder = File(appContext.cacheDir, folderName)
            if (folder.exists()) {
                // deleteRecursively removes the folder itself as well as everything inside it.
                folder.deleteRecursively()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
    }

    // récupère le nom du fichier en fonction d'un Uri
    fun getFileName(context: Context, uri: Uri?): String {
        if (uri == null) return ""

        // This uses the same path shortcut as getFileSizeFromUri and takes the last path segment,
        // so "/data/x/photo.jpg" gives "photo.jpg".
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            val path = uri.path
            if (!path.isNullOrBlank()) {
                try {
                    return File(path).name
                } catch (e: Exception) {
                    printDebugStackTrace(e)
                }
            }
        }

        // Falls back to OpenableColumns.DISPLAY_NAME; a null query result, an empty cursor, an
        // absent column or an exception all end as "".
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val name = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (name != -1) {
                        it.getString(name)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        } ?: ""
    }

    // copie d un fichier dans un dossier
    fun copyFileFromTo(inputPath: String?, outputPath: String): Boolean {
        if (inputPath.isNullOrBlank()) return false
        try {
            val inputFile = File(inputPath)
            val outputFile = File(outputPath)
            // The output is opened only after this check, so a missing input leaves an existing
            // output untouched; otherwise the output is overwritten, and a missing parent
            // directory makes the open throw, giving false.
            if (!inputFile.exists()) return false

            inputFile.inputStream().use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            return true
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return false
    }

    // copie le fichier donné en paramètre dans le dossier cache
    fun copyFileToCacheFolder(
        sourceFile: File,
        context: Context,
        subFolder: String = COMPRESS_PHOTO_FOLDER,
        destFileName: String
    ): File? {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null

        try {
            // The source File is read through the ContentResolver as a file Uri rather than
            // through a direct stream.
            val sourceUri = sourceFile.toUri()
            inputStream = context.contentResolver?.openInputStream(sourceUri)
            // createTempFile appends a random part to destFileName and, with a null suffix, ends
            // the name in ".tmp"; a prefix shorter than three characters throws, which makes this
            // method return null.
            val newFile = File.createTempFile(
                destFileName, null,
                ensureCacheFolderExists(context, subFolder)
            )
            outputStream = newFile.outputStream()
            inputStream?.copyTo(outputStream)
            // When isEmpty judges the copy empty, the original sourceFile is returned in its
            // place.
            return if (!newFile.isEmpty()) newFile else sourceFile
        } catch (e: Exception) {
            printDebugStackTrace(e)
        } finally {
            // Both streams are closed in finally, whether the copy finished or threw.
            inputStream.closeSafe()
            outputStream.closeSafe()
        }
        return null
    }

    // crée un fichier temporaire dans le dossier cache ou dans le sous dossier donné, créé s'il n'existe pas.
    fun createCacheFile(
        context: Context,
        subFolder: String? = null,
        prefix: String,
        suffix: String
    ): File? {
        // A null or blank subFolder puts the file directly in cacheDir. Exceptions from
        // createTempFile are not caught here, so they reach the caller.
        val cacheFolder = if (subFolder.isNullOrBlank()) context.cacheDir else ensureCacheFolderExists(
            context,
            subFolder
        )
        return cacheFolder?.let { File.createTempFile(prefix, suffix, it) }
    }

    // copie le fichier en fonction de son Uri dans le fichier donné en paramètre
    fun copyFile(from: Uri, to: File, context: Context): Boolean {
        try {
            // The destination is opened before the source, so a failing openInputStream still
            // leaves `to` truncated to zero bytes. A null source stream copies nothing yet still
            // returns true.
            to.outputStream().use { outputStream ->
                context.contentResolver.openInputStream(from).use { inputStream ->
                    inputStream?.copyTo(outputStream)
                }
            }
            return true
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return false
    }

    fun saveByteArrayToCache(
        data: ByteArray,
        context: Context,
        subFolder: String,
        destFileName: String,
        suffix: String,
    ): File? {
        return try {
            val cachedFile = createCacheFile(
                context = context,
                subFolder = subFolder,
                prefix = destFileName,
                suffix = suffix
            )

            // This return inside the try exits the whole method with null.
            if (cachedFile == null) return null

            // writeBytes replaces the freshly created empty temp file with the whole array.
            cachedFile.writeBytes(data)
            cachedFile
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }

    // copie le fichier en fonction de son Uri dans le sous dossier cache donné en paramètre
    fun copyFile(
        from: Uri,
        outputSubFolder: String,
        outputFilePrefix: String,
        outputFileSuffix: String,
        context: Context
    ): File? {
        // nom du fichier & création du fichier
        val fileCache = createCacheFile(
            context, outputSubFolder, outputFilePrefix, outputFileSuffix
        )
        // Unlike saveByteArrayToCache, this overload has no try, so exceptions thrown by
        // createCacheFile reach the caller.
        if (fileCache == null) return null

        // On a failed copy the temp file created above stays in the subfolder.
        if (copyFile(from, fileCache, context)) {
            return fileCache
        }
        return null
    }

    // s'assure que le dossier cache/sousDossier (cache/compress_photo par défaut) existe, le crée sinon
    fun ensureCacheFolderExists(context: Context, subFolder: String = COMPRESS_PHOTO_FOLDER): File? {
        var folder: File? = null
        try {
            folder = File(context.cacheDir, subFolder)
            if (!folder.exists()) {
                // The result of mkdirs is ignored and the File is returned anyway, so null only
                // comes from an exception.
                folder.mkdirs()
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return folder
    }

    // permet d'obtenir le nombre de fichier dans le dossier cache/compress_photo
    fun getNumberFilesInCompressPhotoFolder(context: Context): Int {
        return try {
            val folder = File(context.cacheDir, COMPRESS_PHOTO_FOLDER)
            // listFiles gives null when the folder is missing or is not a directory, which is
            // counted as 0; subdirectories are counted too.
            folder.listFiles()?.size ?: 0
        } catch (e: Exception) {
            printDebugStackTrace(e)
            return 0
        }
    }

    // supprime tout le dossier cache/compress_photo ou tout sous dossier donné en paramètre
    fun clearTempFolder(context: Context, subFolder: String = COMPRESS_PHOTO_FOLDER): Boolean {
        try {
            val folder = File(context.cacheDir, subFolder)
            return folder.deleteRecursively()
        } catch (e: Exception) {
            printDebugStackTrace(e)
        }
        return false
    }

    // permet d'obtenir le type exacte du fichier donné en paramètre
    // ex: image/jpeg, image/png, pdf...
    fun getMimeTypeFrom(context: Context, uri: Uri?): String? {
        return try {
            // This elvis return leaves before the resolver is touched; getType can itself return
            // null for an unknown type.
            uri ?: return null
            context.contentResolver.getType(uri)
        } catch (e: Exception) {
            printDebugStackTrace(e)
            null
        }
    }
}
