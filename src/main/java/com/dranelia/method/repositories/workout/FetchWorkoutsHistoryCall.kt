package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.WorkoutHistoryRequest

/**
 * Thin extension so workout history is fetched through draneliaApi with the caller's request.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutsHistoryCall(
    request: WorkoutHistoryRequest
) = draneliaApi.fetchWorkoutsHistory(request)
