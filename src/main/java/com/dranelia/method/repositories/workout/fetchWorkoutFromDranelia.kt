package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

/**
 * Same request through draneliaApi; the raw Retrofit Response is returned without status checks.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutFromDranelia(
    request: GetWorkoutByIdRequest
): Response<BaseApiResponse<Workout>> = draneliaApi.fetchWorkout(request)
