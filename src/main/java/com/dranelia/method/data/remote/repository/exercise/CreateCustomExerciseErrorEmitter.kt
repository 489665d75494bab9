/*
 * Wraps an ApiError as the left side of an Either and emits it into the exercise-list flow.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import arrow.core.left

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<ApiError, List<Exercise>>>.emitCustomExerciseError(
    e: ApiError
) {
    emit(e.left())
}
