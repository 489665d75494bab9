/*
 * Turns forwarded dashboard events into dialogs on the view model: a close-screen event replaces
 * the dialog state with a close-workout dialog carrying isPerformWorkout, and an information event
 * shows a titled dialog from its message resource.
 */
package com.dranelia.method.ui.dashboard

import com.dranelia.method.ui.dashboard.model.DashboardDialogState
import com.dranelia.method.ui.dashboard.model.DashboardForWardEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class DashboardEventCollector(
    private val model: DashboardViewModel
) : FlowCollector<DashboardForWardEvent?> {
    override suspend fun emit(event: DashboardForWardEvent?) {
        when (event) {
            is DashboardForWardEvent.ShowCloseScreenDialog -> {
                model._dialogState.update {
                    DashboardDialogState.CloseWorkoutView(
                        isPerformWorkout = event.isPerformWorkout
                    )
                }
            }

            is DashboardForWardEvent.InformationDialog -> {
                model.showDialogWithTitle(event.messageResId)
            }

            // A null event leaves the dialogs unchanged.
            null -> Unit
        }
    }
}
