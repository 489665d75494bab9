/*
 * Declares exercise swapping and custom exercise creation, each emitting either an ApiError or the
 * resulting exercise list.
 */
package com.dranelia.method.domain.usecase.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.Flow

interface ExerciseUseCase {

    suspend fun switchExercise(exerciseId: Int, workoutId: String, exerciseIndex: String, isHomeWorkout: Int): Flow<Either<ApiError, List<Exercise>>>

    /**
     * Description and cover default to null, so callers may omit them.
     */
    suspend fun createCustomExercise(
        exerciseName: String,
        exerciseDescription: String? = null,
        exerciseCover: String? = null,
        bodyPartId: Int?,
        exerciseTypeId: Int?,
    ): Flow<Either<ApiError, List<Exercise>>>
}
