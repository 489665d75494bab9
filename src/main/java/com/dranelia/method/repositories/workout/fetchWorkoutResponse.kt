/*
 * Fetches a workout by id by letting ApiSwitcher choose between the dotNetApi and draneliaApi
 * fetchers, returning whichever raw Retrofit Response it yields.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import retrofit2.Response

internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutResponse(
    request: GetWorkoutByIdRequest
): Response<BaseApiResponse<Workout>> {
    // Lambdas defer both requests, so neither runs until ApiSwitcher invokes it.
    return ApiSwitcher.selectApiResponse(
        { fetchWorkoutFromDotNet(request) },
        { fetchWorkoutFromDranelia(request) }
    )
}
