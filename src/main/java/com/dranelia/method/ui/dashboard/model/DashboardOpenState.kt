/*
 * Closed set of three singleton states for what the dashboard does when it opens.
 */
package com.dranelia.method.ui.dashboard.model

sealed class DashboardOpenState {
    data object StandBy : DashboardOpenState()
    data object RequestNotificationPermission : DashboardOpenState()
    data object ShowOverlay : DashboardOpenState()
}
