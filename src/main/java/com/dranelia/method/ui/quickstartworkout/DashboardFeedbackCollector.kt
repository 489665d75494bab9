/*
 * Turns dashboard feedback events into an exit on QuickStartWorkoutViewModel, either deleting its
 * cache or saving the workout first. Null values and other event types do nothing.
 */
package com.dranelia.method.ui.quickstartworkout

import com.dranelia.method.ui.dashboard.model.DashboardFeedbackEvent

import kotlinx.coroutines.flow.FlowCollector

class DashboardFeedbackCollector(
    private val viewModel: QuickStartWorkoutViewModel
) : FlowCollector<DashboardFeedbackEvent?> {
    override suspend fun emit(value: DashboardFeedbackEvent?) {
        when (value) {
            is DashboardFeedbackEvent.DeleteAndCloseWorkoutView -> {
                // Both branches act only when isPerformWorkout is false, so an event with that
                // flag set is ignored here.
                if (!value.isPerformWorkout) {
                    viewModel.apply { deleteCacheAndExit() }
                }
            }

            is DashboardFeedbackEvent.SaveAndCloseWorkoutView -> {
                if (!value.isPerformWorkout) {
                    viewModel.apply { saveWorkoutAndExit() }
                }
            }

            else -> {}
        }
    }
}
