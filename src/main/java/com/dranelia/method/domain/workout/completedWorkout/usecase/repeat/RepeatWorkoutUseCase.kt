/*
 * Repeats a workout by building a RepeatWorkoutRequest and returning the repository's ApiState
 * flow.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.repeat

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.workout.RepeatWorkoutRequest
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class RepeatWorkoutUseCase @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository
) {

    /**
     * A missing plan id becomes "0" and a missing block id becomes "-1". The workout and
     * additional plan ids pass through even when null, and the function is not suspending.
     */
    operator fun invoke(
        workoutId: String?,
        workoutBlockId: String?,
        workoutPlanId: String?,
        additionalPlanId: String?,

        ): Flow<ApiState<Unit>> = remoteWorkoutRepository.repeatWorkout(
        RepeatWorkoutRequest(
            id = workoutId,
            workoutPlanId = workoutPlanId ?: "0",
            blockID = workoutBlockId ?: "-1",
            additionalID = additionalPlanId
        )
    )
}
