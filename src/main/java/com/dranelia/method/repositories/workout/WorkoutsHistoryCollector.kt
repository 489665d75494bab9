/*
 * Adapts a stream of workout history response states into states holding just the workout list,
 * forwarding each one downstream as it arrives.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.WorkoutHistoryResponse
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.FlowCollector

class WorkoutsHistoryCollector(
    private val downstream: FlowCollector<ApiState<List<Workout>>>
) : FlowCollector<ApiState<WorkoutHistoryResponse>> {
    override suspend fun emit(value: ApiState<WorkoutHistoryResponse>) {
        val mapped = when (value) {
            is ApiState.Success -> {
                // A null response body or a null history list yields an empty list, so a success
                // state never carries null here.
                val workouts = value.data?.workoutHistories.orEmpty()
                ApiState.Success(workouts)
            }

            is ApiState.Error -> value
            is ApiState.Loading -> value
        }
        downstream.emit(mapped)
    }
}
