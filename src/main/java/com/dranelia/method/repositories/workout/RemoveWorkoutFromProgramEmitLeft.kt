/*
 * Turns an ApiError into a Left value and emits it on the collector it was built with.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.left
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

/** Emits Left on error. */
internal class RemoveWorkoutFromProgramEmitLeft(
    private val collector: FlowCollector<Either<ApiError, Unit>>,
) {
    suspend operator fun invoke(e: ApiError) {
        // emit suspends until the collector has taken the value.
        collector.emit(e.left())
    }
}
