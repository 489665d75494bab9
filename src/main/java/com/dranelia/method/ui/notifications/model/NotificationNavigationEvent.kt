/*
 * Navigation requests from the notifications screen; the only one defined leads to the dashboard.
 */
package com.dranelia.method.ui.notifications.model

sealed class NotificationNavigationEvent {
    data object NavigateToDashboard : NotificationNavigationEvent()
}
