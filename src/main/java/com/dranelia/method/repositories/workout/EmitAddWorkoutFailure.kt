/*
 * Emits a failed add-workout result into the Either flow as a Left holding the ApiError.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.left
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<ApiError, Unit>>.emitAddWorkoutFailure(
    error: ApiError,
) {
    emit(error.left())
}
