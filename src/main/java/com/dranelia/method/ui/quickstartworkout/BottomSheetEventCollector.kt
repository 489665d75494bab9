/*
 * Routes bottom-sheet events into the matching handler on QuickStartWorkoutViewModel, serving as
 * the FlowCollector passed to a collect call. Timer, custom interval, countdown and EMOM events
 * each map to one handler that receives the event itself. Event types not listed fall through and
 * do nothing.
 */
package com.dranelia.method.ui.quickstartworkout

import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetEvent

import kotlinx.coroutines.flow.FlowCollector

class BottomSheetEventCollector(
    private val viewModel: QuickStartWorkoutViewModel
) : FlowCollector<DashboardBottomSheetEvent> {
    override suspend fun emit(value: DashboardBottomSheetEvent) {
        // This check runs before the when, so while isActivating is false every event is dropped,
        // including close, finish and dismiss. Dropped events are not queued or replayed later.
        if (!viewModel.isActivating) return

        when (value) {
            is DashboardBottomSheetEvent.OnTimerCountDownStarted -> {
                viewModel.apply { handleTimerCountdownStarted(value) }
            }

            is DashboardBottomSheetEvent.OnTimerTick -> {
                viewModel.apply { handleTimerTick(value) }
            }

            is DashboardBottomSheetEvent.OnTimerPaused -> {
                viewModel.apply { handleTimerPaused(value) }
            }

            is DashboardBottomSheetEvent.OnTimerPauseRemoved -> {
                viewModel.apply { handleTimerPauseRemoved(value) }
            }

            is DashboardBottomSheetEvent.OnTimerClosed -> {
                viewModel.apply { handleTimerClosed(value) }
            }

            is DashboardBottomSheetEvent.OnTimerFinished -> {
                viewModel.apply { handleTimerExerciseFinished(value) }
            }

            is DashboardBottomSheetEvent.OnSelectTimerVisible -> {
                // This branch ignores the event's contents and only clears the view model's custom
                // timer cache.
                viewModel.apply { clearCustomTimerCache() }
            }

            is DashboardBottomSheetEvent.OnSetupCustomIntervalUpdated -> {
                viewModel.apply { handleSetupCustomIntervalUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnRunCustomIntervalUpdated -> {
                viewModel.apply { handleRunCustomIntervalUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnSetupCountdownUpdated -> {
                viewModel.apply { handleSetupCountdownUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnRunCountdownUpdated -> {
                viewModel.apply { handleRunCountdownUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnSetupEmomUpdated -> {
                viewModel.apply { handleSetupEmomUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnRunEmomUpdated -> {
                viewModel.apply { handleRunEmomUpdated(value) }
            }

            is DashboardBottomSheetEvent.OnCustomTimerDismiss -> {
                // Dismissal takes no event data, unlike most other handlers here, which receive
                // the event itself.
                viewModel.apply { handleCustomTimerDismissed() }
            }

            else -> {}
        }
    }

}
