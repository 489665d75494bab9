/*
 * Mirrors the floating workout's state into the paywall navigation state, so the minimized-workout
 * flag is true only while that state is MINIMIZED.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutNavData
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutState
import com.dranelia.method.ui.subscription.model.SubscriptionUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class PayWallNavStateCollector(private val viewModel: PayWallViewModel) : FlowCollector<FloatWorkoutNavData> {
    override suspend fun emit(value: FloatWorkoutNavData) {
        val state = value.workoutViewState == FloatWorkoutState.MINIMIZED
        viewModel._uiNavState.update {
            // copy leaves every other navigation field unchanged.
            it.copy(isMinimizedWorkoutVisible = state)
        }
    }

}
