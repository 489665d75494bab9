/*
 * Copies the floating workout view state from every emission into the view model's
 * _workoutViewState, with no filtering or activation check.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class WorkoutViewStateCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<FloatWorkoutNavData> {
    override suspend fun emit(data: FloatWorkoutNavData) {
        viewModel._workoutViewState.update { data.workoutViewState }
    }
}
