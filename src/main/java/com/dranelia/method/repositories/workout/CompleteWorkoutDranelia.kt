package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.model.PostWorkout
import retrofit2.Response

/**
 * Dranelia branch, passed second; uses the .NET call's response type, so either result can be
 * returned.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.completeWorkoutDranelia(
    request: CompleteWorkoutRequest,
): Response<BaseApiResponse<PostWorkout>> = draneliaApi.completeWorkout(request)
