package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.dashboard.model.DashboardFeedbackEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that collects and processes dashboard feedback events specifically for workout views.
 *
 * @param viewModel The [LogWorkoutViewModel] that this collector interacts with.
 */
internal class DashboardAppEventCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<DashboardFeedbackEvent> {
    /**
     * Only delete or save events flagged isPerformWorkout act here. Any other event, or these two
     * without the flag, is ignored.
     */
    override suspend fun emit(event: DashboardFeedbackEvent) {
        if (event is DashboardFeedbackEvent.DeleteAndCloseWorkoutView && event.isPerformWorkout) {
            viewModel.clearCacheAndExit()
        } else if (event is DashboardFeedbackEvent.SaveAndCloseWorkoutView && event.isPerformWorkout) {
            viewModel.saveWorkoutAndExit()
        }
    }
}
