/*
 * Signals a successful deletion by emitting Unit as an Either Right, since the reset response
 * carries no payload to forward.
 */
package com.dranelia.method.repositories.workout

import arrow.core.Either
import arrow.core.right
import com.valterel.nutrition_planner.utils.ApiError
import kotlinx.coroutines.flow.FlowCollector

class DeleteCompletedWorkoutSuccessEmitter(
    private val collector: FlowCollector<Either<ApiError, Unit>>
) {

    suspend operator fun invoke() {

        collector.emit(Unit.right())
    }
}
