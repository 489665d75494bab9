/*
 * Loads a workout by packing the three ids into a GetWorkoutByIdRequest and returning the remote
 * repository's Flow for that request.
 */
package com.dranelia.method.domain.usecase.startworkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.Workout
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class StartWorkoutUseCaseImpl @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
) : StartWorkoutUseCase {

    override suspend fun fetchWorkout(
        workoutId: Int,
        workoutBlockId: Int?,
        planId: Int?
    ): Flow<ApiState<Workout>> {
        // Arguments are positional, so they must match the request constructor's parameter order;
        // null block or plan ids pass through as-is.
        val request = GetWorkoutByIdRequest(
            workoutId,
            workoutBlockId,
            planId,
        )
        return remoteWorkoutRepository.fetchWorkout(request)
}
}
