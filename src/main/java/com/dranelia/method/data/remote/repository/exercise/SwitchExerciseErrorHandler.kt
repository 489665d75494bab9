/*
 * Wraps an API error as a Left result and emits it on the given collector, so an exercise-list
 * flow reports failure instead of data.
 */
package com.dranelia.method.data.remote.repository.exercise

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.model.Exercise
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchExerciseErrorHandler(private val collector: FlowCollector<Either<ApiError, List<Exercise>>>) {
    suspend operator fun invoke(e: ApiError) {
        collector.emit(Either.Left(e))
    }
}
