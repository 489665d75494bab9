/*
 * Turns an ApiError into an error ApiState and emits it to the completed-workout collector
 * supplied at construction.
 */
package com.dranelia.method.repositories.workout

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.PostWorkout
import kotlinx.coroutines.flow.FlowCollector

class CompleteWorkoutErrorEmitter(
    private val collector: FlowCollector<ApiState<PostWorkout>>,
) {

    /**
     * Suspends until the collector accepts the value; a null message is replaced, never emitted as
     * null.
     */
    suspend operator fun invoke(e: ApiError) {
        collector.emit(
            ApiState.error(
                apiCode = e.code,
                // -1 when the API gave no specific error code
                errCode = e.errCode ?: -1,
                message = e.message.orEmpty()
            )
        )
    }
}
