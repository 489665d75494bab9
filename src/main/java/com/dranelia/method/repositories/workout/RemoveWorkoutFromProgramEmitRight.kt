/*
 * Signals success by emitting Right(Unit) on the collector it was built with, using the same
 * Either<ApiError, Unit> type as the Left emitter.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

/** Emits Right on success — no return value (Unit). */
internal class RemoveWorkoutFromProgramEmitRight(
    private val collector: FlowCollector<Either<ApiError, Unit>>,
) {
    suspend operator fun invoke() {
        collector.emit(Unit.right())
    }
}
