/*
 * Sends an already built add-workout request unchanged through the repository's .NET API and
 * returns the raw Retrofit response, with no status check or unwrapping.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.data.remote.DraneliaDotNetApi
import retrofit2.Response

internal class DotNetAddWorkoutCall(
    private val repository: ForumRepositoryImpl,
    private val request: AddWorkoutToProgramRequest
) {
    suspend fun call(): Response<BaseApiResponse<Unit>> {
        return repository.dotNetApi.addWorkoutToProgram(request)
    }
}
