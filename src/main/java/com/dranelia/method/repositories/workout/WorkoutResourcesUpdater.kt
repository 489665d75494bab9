/*
 * Sends one workout's media edits to draneliaApi's V2 resources endpoint. It takes the same
 * inputs, in the same argument order, as the dotNet updater, so one set of lists fits either
 * backend.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

/**
 * Builds the same request as WorkoutResourcesDotNetUpdater, but sends it through draneliaApi.
 */
internal class WorkoutResourcesUpdater(
    private val repository: RemoteWorkoutRepositoryImpl,
    private val workoutId: String,
    private val uploadedVideoIds: List<String>,
    private val mediaOrders: List<String>,
    private val fileParts: List<MultipartBody.Part>,
    private val deletedIndexes: List<String>,
) {
    /**
     * An empty list becomes null rather than an empty string body. For example, mediaOrders
     * ["2","0","1"] is sent as "2,0,1", while an empty deletedIndexes is passed as null.
     */
    suspend operator fun invoke(): Response<BaseApiResponse<List<Any>>> {
        return repository.draneliaApi.updateWorkoutResourcesV2(
            workoutId.toRequestBody(),
            uploadedVideoIds.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            mediaOrders.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            deletedIndexes.takeIf { it.isNotEmpty() }?.joinToString(",")?.toRequestBody(),
            fileParts.takeIf { it.isNotEmpty() },
        )
    }
}
