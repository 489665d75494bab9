package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest
import com.dranelia.method.model.WorkoutLibraryResponse
import retrofit2.Response

/**
 * Calls draneliaApi directly and returns the Retrofit Response without checking its status or body.
 */
suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutLibraryFromDranelia(request: WorkoutLibraryRequest): Response<BaseApiResponse<WorkoutLibraryResponse>> {
    return draneliaApi.getWorkoutLibrary(request)
}
