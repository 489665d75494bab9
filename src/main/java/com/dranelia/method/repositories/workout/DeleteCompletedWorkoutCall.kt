/*
 * Resets a completed workout by packing the four nullable ids into one ResetWorkoutByIdRequest.
 * Invoking it hands ApiSwitcher two calls, dotNet and dranelia, bound to the same repository and
 * request, so whichever backend is chosen receives identical data, and the raw Retrofit response
 * comes back unchecked.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.workout.ResetWorkoutByIdRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import retrofit2.Response

class DeleteCompletedWorkoutCall(
    private val workoutId: Int?,
    private val workoutBlockId: Int?,
    private val workoutPlanId: Int?,
    private val additionalPlanId: Int?,
    private val repository: RemoteWorkoutRepositoryImpl,
) {

    /**
     * Built once at construction, so every invoke sends this same request object, with null ids
     * passed through as they are.
     */
    private val request = ResetWorkoutByIdRequest(
        workoutId = workoutId,
        workoutBlockId = workoutBlockId,
        workoutPlanId = workoutPlanId,
        additionalPlanId = additionalPlanId,
    )

    // ApiSwitcher decides which backend handles the reset
    suspend operator fun invoke(): Response<BaseApiResponse<Unit>> =
        ApiSwitcher.selectApiResponse(
            dotNetRequest = ResetWorkoutDotNetCall(repository, request)::invoke,
            draneliaRequest = ResetWorkoutDraneliaCall(repository, request)::invoke
        )
}
