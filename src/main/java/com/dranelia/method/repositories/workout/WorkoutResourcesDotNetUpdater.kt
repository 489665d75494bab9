/*
 * Sends one workout's media edits (uploaded video IDs, media order, deleted indexes and new file
 * parts) to dotNetApi's V2 resources endpoint in a single call.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

internal class WorkoutResourcesDotNetUpdater(
    private val repository: RemoteWorkoutRepositoryImpl,
    private val workoutId: String,
    private val uploadedVideoIds: List<String>,
    private val mediaOrders: List<String>,
    private val fileParts: List<MultipartBody.Part>,
    private val deletedIndexes: List<String>,
) {
    /**
     * Only workoutId is always sent. Each ID list is comma-joined into one text body, so ["7","9"]
     * becomes "7,9". An empty list, or an empty fileParts, is passed as null.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<List<Any>>> {
        return repository.dotNetApi.updateWorkoutResourcesV2(
            workoutId.toRequestBody(),
            uploadedVideoIds.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            mediaOrders.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            deletedIndexes.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            fileParts.takeIf { it.isNotEmpty() },
        )
    }
}
