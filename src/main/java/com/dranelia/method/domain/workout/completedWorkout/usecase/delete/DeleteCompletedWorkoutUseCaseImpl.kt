/*
 * Deletes a completed workout by passing the four optional ids unchanged to the remote workout
 * repository. It returns that repository's flow, which yields either an ApiError or Unit, with no
 * checks or mapping in between.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.delete

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DeleteCompletedWorkoutUseCaseImpl @Inject constructor(
    private val repository: RemoteWorkoutRepository
) : IDeleteCompletedWorkoutUseCase {
    override suspend fun submit(
        workoutId: Int?,
        workoutBlockId: Int?,
        workoutPlanId: Int?,
        additionalPlanId: Int?
    ): Flow<Either<ApiError, Unit>> {
        return repository.deleteCompletedWorkout(workoutId, workoutBlockId, workoutPlanId, additionalPlanId)
    }
}
