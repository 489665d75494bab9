/*
 * Wraps each ApiError it receives in Either.Left and emits it to the collector given at
 * construction.
 */
package com.dranelia.method.data.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.FlowCollector

internal class CreateCustomExerciseErrorLambda(
    private val flow: FlowCollector<Either<ApiError, List<Exercise>>>
) {
    suspend operator fun invoke(e: ApiError) {
        flow.emit(Either.Left(e))
    }
}
