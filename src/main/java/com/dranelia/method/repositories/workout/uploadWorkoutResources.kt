/*
 * Turns content URIs into multipart image parts and sends them, along with video ids, media order
 * and deleted indexes, to a workout resource updater. Each URI is resolved to a file path and
 * checked for existence, and any image that fails is left out. ApiSwitcher.selectApiResponse picks
 * either the new or the old updater, and its response is the function's result.
 */
package com.dranelia.method.repositories.workout

import android.net.Uri
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.log.printDebugStackTrace
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun RemoteWorkoutRepositoryImpl.uploadWorkoutResources(
    imageUris: List<Uri>,
    workoutId: String,
    uploadedVideoIds: List<String>,
    mediaOrders: List<String>,
    deletedIndexes: List<String>
) = with(appContext.contentResolver) {

    // Part names use the index in the input list, so a skipped image leaves a gap: with three URIs
    // where the second fails, the parts are image_file[0] and image_file[2].
    val imagePartList = imageUris.mapIndexedNotNull { i, item ->
        try {
            // Falls back to a generic image type when the resolver doesn't know the MIME type
            val ct = getType(item)?.toMediaType() ?: "image/*".toMediaType()
            val path = fileHandler.getFilePath(item)
            val file = File(path)
            if (!file.exists()) null
            else MultipartBody.Part.createFormData(
                "image_file[$i]",
                file.name,
                file.asRequestBody(ct)
            )
        } catch (e: Exception) {
            // A failure here only logs and drops this image; the other images are still uploaded.
            e.printDebugStackTrace()
            null
        }
    }

    val resp = ApiSwitcher.selectApiResponse(
        newApi = {
            WorkoutResourcesDotNetUpdater(
                repository = this@uploadWorkoutResources,
                workoutId = workoutId,
                uploadedVideoIds = uploadedVideoIds,
                mediaOrders = mediaOrders,
                fileParts = imagePartList,
                deletedIndexes = deletedIndexes
            ).invoke()
        },
        oldApi = {
            WorkoutResourcesUpdater(
                repository = this@uploadWorkoutResources,
                workoutId = workoutId,
                uploadedVideoIds = uploadedVideoIds,
                mediaOrders = mediaOrders,
                fileParts = imagePartList,
                deletedIndexes = deletedIndexes
            ).invoke()
        }
    )

    resp
}
