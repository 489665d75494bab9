/*
 * Terminal collector for share states: each emitted value overwrites the view model's share state
 * and discards the previous one, so observers see only the latest.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ShareStateCollector(
    private val viewModel: WorkoutHistoryViewModel
) : FlowCollector<CompletedWorkoutShareState> {
    override suspend fun emit(value: CompletedWorkoutShareState) {
        viewModel._shareState.update { _ ->
            value
        }
    }
}
