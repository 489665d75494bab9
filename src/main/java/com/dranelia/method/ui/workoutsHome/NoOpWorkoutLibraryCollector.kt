/*
 * Collector that throws away every emitted library load state, so a background load runs only for
 * its side effects and nothing here reacts to its loading, success or error states.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutLibraryData

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector used by [WorkoutsViewModel.loadWorkoutLibraryDataInBg]
 */
internal object NoOpWorkoutLibraryCollector :
   FlowCollector<ApiState<WorkoutLibraryData>> {
   override suspend fun emit(value: ApiState<WorkoutLibraryData>) {
      // No op
   }
}
