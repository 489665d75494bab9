package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom implementation of [FlowCollector] that collects and processes dashboard bottom sheet events.
 *
 * @param viewModel The [LogWorkoutViewModel] that this collector interacts with.
 */
internal class DashboardBottomSheetEventCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<DashboardBottomSheetEvent> {
    override suspend fun emit(event: DashboardBottomSheetEvent) {
        // Events that arrive while not activating are dropped, not queued, so the lazy dispatcher
        // is only obtained for events that pass.
        if (!viewModel.isActivating) return
        viewModel.lazyBottomSheetEventDispatcher.get().dispatch(event, viewModel)
    }
}
