/*
 * Acts as a no-op collector for the workout-library load flow, so collecting the flow only runs
 * the work upstream of it.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutLibraryData

import kotlinx.coroutines.flow.FlowCollector

// Discards every emitted state.
internal object LoadWorkoutLibraryStateCollector : FlowCollector<ApiState<WorkoutLibraryData>> {

    override suspend fun emit(state: ApiState<WorkoutLibraryData>) {}

}
