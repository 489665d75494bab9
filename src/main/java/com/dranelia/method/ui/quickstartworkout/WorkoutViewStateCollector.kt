/*
 * Copies the workoutViewState from each incoming FloatWorkoutNavData into the view model's
 * _workoutViewState flow, replacing its previous value, but only while isActivating is true.
 */
package com.dranelia.method.ui.quickstartworkout

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class WorkoutViewStateCollector(
    private val viewModel: QuickStartWorkoutViewModel
) : FlowCollector<FloatWorkoutNavData> {
    override suspend fun emit(value: FloatWorkoutNavData) {
        if (!viewModel.isActivating) return

        viewModel._workoutViewState.update {
            value.workoutViewState
        }
    }
}
