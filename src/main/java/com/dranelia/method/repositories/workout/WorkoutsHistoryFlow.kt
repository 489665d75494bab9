/*
 * Exposes a flow of workout history response states as a flow of workout lists by routing upstream
 * values through a WorkoutsHistoryCollector.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.WorkoutHistoryResponse
import com.dranelia.method.model.Workout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WorkoutsHistoryFlow(
    private val upstream: Flow<ApiState<WorkoutHistoryResponse>>
) : Flow<ApiState<List<Workout>>> {
    override suspend fun collect(collector: FlowCollector<ApiState<List<Workout>>>) {
        // Each call collects upstream afresh with a new wrapper, and this class holds no values
        // between collections.
        upstream.collect(WorkoutsHistoryCollector(collector))
    }
}
