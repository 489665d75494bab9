/*
 * Declares the delete call for a completed workout: four optional ids in, and a flow of either an
 * ApiError or Unit out.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.delete

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.Flow

interface IDeleteCompletedWorkoutUseCase {
    suspend fun submit(
        workoutId: Int?,
        workoutBlockId: Int?,
        workoutPlanId: Int?,
        additionalPlanId: Int?
    ): Flow<Either<ApiError, Unit>>
}
