/*
 * Emits the given ApiError as an Either Left to the collector supplied at construction, the
 * failure counterpart of emitting Unit as Right.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.left
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

class DeleteCompletedWorkoutErrorEmitter(
    private val collector: FlowCollector<Either<ApiError, Unit>>
) {

    suspend operator fun invoke(e: ApiError) {

        collector.emit(e.left())
    }
}
