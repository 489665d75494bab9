/*
 * Mirrors the floating workout's view state into the forum screen state: each emitted value sets
 * isFloatWorkoutMinimized to true only when its state is MINIMIZED, and to false for any other
 * state.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.forum.model.ForumUiData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class FloatWorkoutNavCollector(private val viewModel: ForumViewModel) : FlowCollector<FloatWorkoutNavData> {

    override suspend fun emit(value: FloatWorkoutNavData) {
        viewModel._screenUiState.update { state: ForumUiData ->
            state.copy(
                isFloatWorkoutMinimized = value.workoutViewState == FloatWorkoutState.MINIMIZED
            )
        }
    }
}
