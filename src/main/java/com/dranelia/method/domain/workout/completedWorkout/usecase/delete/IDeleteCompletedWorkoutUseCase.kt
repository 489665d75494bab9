/*
 * Contract for deleting a completed workout: callers pass up to four optional ids and collect a
 * flow of ApiError or Unit.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.delete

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
