/*
 * Builds one add-workout request and wraps it in two calls, one for the .NET API and one for
 * repository.draneliaApi. Both are passed to ApiSwitcher.selectApiResponse, whose choice decides
 * which response is returned.
 */
package com.dranelia.method.repositories

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

internal class AddWorkoutToWorkoutPlanCall(
    private val workoutId: Long,
    private val workoutBlockId: String,
    private val workoutPlanId: String,
    private val repository: ForumRepositoryImpl
) {
    suspend fun call(): Response<BaseApiResponse<Unit>> {
        // The Long id goes through toInt before toString, so only its low 32 bits reach the
        // request; 5L becomes "5".
        val addRequest = AddWorkoutToProgramRequest(
            workoutId.toInt().toString(),
            workoutBlockId,
            workoutPlanId
        )
        val dotNetAddCall = DotNetAddWorkoutCall(repository, addRequest)
        val draneliaAddCall = DraneliaAddWorkoutCall(repository, addRequest)
        // The calls are passed as lambdas, so neither request is sent until the switcher invokes
        // it.
        return ApiSwitcher.selectApiResponse(
            { dotNetAddCall.call() },
            { draneliaAddCall.call() }
        )
    }
}
