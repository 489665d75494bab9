package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.workout.ResetWorkoutByIdRequest
import retrofit2.Response

/**
 * Sends the reset request through the repository's draneliaApi and returns the raw Response without
 * checking it.
 */
class ResetWorkoutDraneliaCall(
    private val repository: RemoteWorkoutRepositoryImpl,
    private val request: ResetWorkoutByIdRequest,
) {

    suspend operator fun invoke(): Response<BaseApiResponse<Unit>> =
        repository.draneliaApi.resetWorkoutById(request)
}
