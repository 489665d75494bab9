/*
 * Emits the exercises from a swap response as the Right side of an Either stream.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.data.remote.model.exercise.SwapExerciseResponse
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Either<ApiError, List<Exercise>>>.emitSwitchExerciseList(
    response: SwapExerciseResponse
) {
    // A null listExercise becomes an empty list, so collectors get Right of an empty list rather
    // than null.
    emit(Either.Right(response.listExercise.orEmpty()))
}
