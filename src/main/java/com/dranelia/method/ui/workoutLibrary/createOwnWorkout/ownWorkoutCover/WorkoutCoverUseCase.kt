/*
 * Turns a workout cover image into a JPEG request body plus a local file path, both wrapped in
 * WorkoutCoverResult. A picked Uri is first copied to a temporary file. That copy is compressed at
 * quality 90: the compressed bytes become the upload body, and the compressed bitmap is saved as
 * its own file whose path is returned. An existing path skips compression and wraps the file as it
 * is. Both public methods switch to the IO dispatcher, and most errors come back as Failure with a
 * readable message.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.recycleSafe
import com.dranelia.method.common.dataHelper.utils.FileHandler
import com.dranelia.method.common.dataHelper.utils.FileUtil
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.utils.UploadImageUtil
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class WorkoutCoverUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val lazyFileHandler: Lazy<FileHandler>,
) {
    companion object {
        private const val TEMP_IMAGE_PREFIX = "temp_photo_"
        private const val TEMP_IMAGE_SUFFIX = ".jpg"
    }

    /**
     * Compression starts from a local file copy placed in the "compress_photo" subfolder, and a
     * null or missing copy fails before any compression is tried.
     */
    suspend fun prepareCoverFromUri(selectedImageUri: Uri): WorkoutCoverResult = withContext(Dispatchers.IO) {
        val copyFile: File? = FileUtil.copyFile(
            from = selectedImageUri,
            outputSubFolder = "compress_photo",
            outputFilePrefix = TEMP_IMAGE_PREFIX,
            outputFileSuffix = TEMP_IMAGE_SUFFIX,
            context = appContext
        )
        if (copyFile == null || copyFile.exists() == false) {
            WorkoutCoverResult.Failure(appContext.getString(R.string.image_cannot_be_compressed_message))
        } else {
            // The copy's path is passed twice, once as the compression source and once as the
            // fallback path if saving the compressed bitmap fails.
            compressAndSave(copyFile.absolutePath, copyFile.path)
        }
    }

    suspend fun prepareCoverFromExistingPath(coverPath: String): WorkoutCoverResult = withContext(Dispatchers.IO) {
        // A blank path gives a Failure with an empty message, so callers cannot show text for it.
        if (coverPath.isBlank()) {
            WorkoutCoverResult.Failure("")
        } else {
            try {
                // The file is wrapped as it is, with no compression or copy.
                val requestFile: RequestBody = File(coverPath).asRequestBody("image/jpeg".toMediaType())
                WorkoutCoverResult.Success(coverPath, requestFile)
            } catch (e: Exception) {
                printDebugStackTrace(e)
                WorkoutCoverResult.Failure(e.message ?: appContext.getString(R.string.unable_to_get_requested_content))
            }
        }
    }

    private suspend fun compressAndSave(coverImagePath: String, fallbackPath: String): WorkoutCoverResult {
        // Declared outside the try so the finally block can recycle the bitmap on every exit,
        // including exceptions thrown after compression.
        var compressedBitmap: Bitmap? = null
        return try {
            val uri: Uri? = try {
                Uri.fromFile(File(coverImagePath))
            } catch (ex: Exception) {
                printDebugStackTrace(ex)
                null
            }
            if (uri == null) {
                WorkoutCoverResult.Failure(appContext.getString(R.string.image_cannot_be_compressed_message))
            } else {
                val compressed = UploadImageUtil.compressImage(
                    context = appContext,
                    imageUri = uri,
                    quality = 90
                )
                // The result is a pair, where first holds the compressed bytes for upload and
                // second holds the bitmap to save.
                if (compressed == null) {
                    WorkoutCoverResult.Failure(appContext.getString(R.string.image_cannot_be_compressed_message))
                } else {
                    compressedBitmap = compressed.second
                    val requestFile = compressed.first.toRequestBody("image/jpg".toMediaType())
                    // Falls back to the uncompressed copy when the compressed bitmap cannot be saved
                    val path = try {
                        val compressPhotoDir = File(appContext.cacheDir, "compress_photo")
                        if (!compressPhotoDir.exists()) {
                            compressPhotoDir.mkdirs()
                        }
                        // The millisecond timestamp keeps repeated saves from reusing one name,
                        // and a null return is turned into an exception so the catch below
                        // substitutes the fallback.
                        lazyFileHandler.get().saveBitmapToFile(
                            directory = compressPhotoDir,
                            fileName = "temp_workout_cover_${System.currentTimeMillis()}.jpeg",

                            bitmap = compressedBitmap
                        ) ?: throw Exception("saveBitmapToFile returned null")
                    } catch (ex: Exception) {
                        printDebugStackTrace(ex)
                        fallbackPath
                    }
                    // This is still a Success when saving fails, in which case the upload body
                    // comes from compressed bytes but the path points to the uncompressed copy.
                    WorkoutCoverResult.Success(path, requestFile)
                }
            }
        } catch (e: Exception) {
            printDebugStackTrace(e)
            WorkoutCoverResult.Failure(e.message ?: appContext.getString(R.string.unable_to_get_requested_content))
        } finally {
            // The request body already holds the encoded bytes, so the bitmap is no longer needed
            // here.
            compressedBitmap?.recycleSafe()
        }
    }
}
