/*
 * Wraps the nullable workout, block, plan and additional-plan ids in a RepeatWorkoutRequest and
 * returns the remote workout repository's flow for it unchanged.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.repeat

import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository

import javax.inject.Inject

import kotlin.Unit

import kotlinx.coroutines.flow.Flow

class RepeatWorkoutUseCase @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository,
) {
    /**
     * Missing block and plan ids are sent as "-1" and "0"; workoutId and additionalPlanId are
     * passed through as given, nulls included.
     */
    operator fun invoke(
        workoutId: String?,
        workoutBlockId: String?,
        workoutPlanId: String?,
        additionalPlanId: String?,
    ): Flow<ApiState<Unit>> = remoteWorkoutRepository.repeatWorkout(
        request = RepeatWorkoutRequest(
            workoutId = workoutId,
            workoutBlockId = workoutBlockId ?: "-1",
            workoutPlanId = workoutPlanId ?: "0",
            additionalPlanId = additionalPlanId,
        )
    )
}
