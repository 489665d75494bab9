/*
 * Counterpart of DotNetAddWorkoutCall: it receives the same request object, built once by
 * AddWorkoutToWorkoutPlanCall, so both APIs get identical ids.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.data.remote.DraneliaApi
import retrofit2.Response

/**
 * Adds a workout to a program through repository.draneliaApi, the non-.NET API.
 */
internal class DraneliaAddWorkoutCall(
    private val repository: ForumRepositoryImpl,
    private val request: AddWorkoutToProgramRequest
) {
    suspend fun call(): Response<BaseApiResponse<Unit>> {

        // The Response is returned as is, so HTTP error codes reach the caller unhandled.
        return repository.draneliaApi.addWorkoutToProgram(request)
    }
}
