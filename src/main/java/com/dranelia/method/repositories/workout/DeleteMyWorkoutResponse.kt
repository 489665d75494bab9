/*
 * Deletes a custom workout by id through one of two backends, handing both calls to ApiSwitcher
 * and returning the response it selects.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.ApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.data.remote.DraneliaDotNetApi

/**
 * Both calls are wrapped in lambdas, so neither request runs until ApiSwitcher invokes it.
 */
internal suspend fun deleteMyWorkoutResponse(
    dotNetApi: DraneliaDotNetApi,
    apiClient: ApiClient,
    workoutId: String,
) = ApiSwitcher.selectApiResponse(
    { dotNetApi.deleteCustomWorkout(workoutId) },
    { apiClient.deleteMyWorkout(workoutId) },
)
