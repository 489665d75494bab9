/*
 * Requests from the dashboard to show an information dialog by resource ids, or the close-screen
 * dialog.
 */
package com.dranelia.method.ui.dashboard.model

sealed class DashboardForWardEvent {
    data class InformationDialog(
        val titleResId: Int = 0,
        val messageResId: Int = 0,
    ) : DashboardForWardEvent()

    data class ShowCloseScreenDialog(val isPerformWorkout: Boolean = true) : DashboardForWardEvent()
}
