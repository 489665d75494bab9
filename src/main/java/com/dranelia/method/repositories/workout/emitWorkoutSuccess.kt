/*
 * Wraps an already fetched workout in ApiState.Success and emits it into the collecting flow.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Workout>>.emitWorkoutSuccess(workout: Workout) {
    emit(
        ApiState.Success(workout)
    )
}
