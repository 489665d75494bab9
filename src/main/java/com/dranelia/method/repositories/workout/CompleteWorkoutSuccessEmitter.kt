/*
 * Wraps a PostWorkout in a success ApiState and emits it to the collector supplied at
 * construction, suspending until it is accepted.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.PostWorkout
import kotlinx.coroutines.flow.FlowCollector

class CompleteWorkoutSuccessEmitter(
    private val collector: FlowCollector<ApiState<PostWorkout>>,
) {

    suspend operator fun invoke(workout: PostWorkout) {
        collector.emit(ApiState.success(workout))
    }
}
