/*
 * Implements the completed-workout delete contract by passing all four optional ids straight to
 * the remote workout repository and returning its result flow unchanged.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.delete

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository

class DeleteCompletedWorkoutUseCaseImpl(
    private val repository: RemoteWorkoutRepository
) : IDeleteCompletedWorkoutUseCase {

    override suspend fun submit(workoutId: Int?, workoutBlockId: Int?, workoutPlanId: Int?, additionalPlanId: Int?) = repository.deleteCompletedWorkout(workoutId, workoutBlockId, workoutPlanId, additionalPlanId)
}
