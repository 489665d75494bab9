/*
 * Emits an error ApiState that sets only a fixed no-data message to the collector supplied at
 * construction.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.PostWorkout
import kotlinx.coroutines.flow.FlowCollector

class CompleteWorkoutNoDataEmitter(
    private val collector: FlowCollector<ApiState<PostWorkout>>,
) {

    suspend operator fun invoke() {

        collector.emit(ApiState.error(message = "No data"))
    }
}
