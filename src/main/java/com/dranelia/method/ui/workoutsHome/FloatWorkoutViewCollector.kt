/*
 * Turns each floating-workout navigation update into a minimized flag on the view model's preload
 * UI state.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector used by [WorkoutsViewModel.listenToFloatWorkoutView]
 */
internal class FloatWorkoutViewCollector(
   private val viewModel: WorkoutsViewModel
) : FlowCollector<FloatWorkoutNavData> {

   override suspend fun emit(value: FloatWorkoutNavData) {
      // Any state other than MINIMIZED gives false, so the flag clears as soon as the workout
      // leaves that state.
      val isMinimized = value.workoutViewState == FloatWorkoutState.MINIMIZED
      // The update call writes the copy atomically and keeps all other preload fields unchanged.
      viewModel._preloadUiState.update { state ->
         state.copy(isFloatWorkoutMinimized = isMinimized)
      }
   }
}
