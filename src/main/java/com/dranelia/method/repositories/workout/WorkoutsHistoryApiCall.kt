/*
 * Fetches workout history for the given request from the dotNetApi client only.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.WorkoutHistoryRequest

internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutsHistoryResponse(
    request: WorkoutHistoryRequest
) = dotNetApi.fetchWorkoutsHistory(request)
