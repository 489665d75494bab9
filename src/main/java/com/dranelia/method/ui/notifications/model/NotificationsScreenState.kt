/*
 * Lists the notifications screen's states: initial, full-screen loading, shimmer, success, or an
 * error carrying its message.
 */
package com.dranelia.method.ui.notifications.model

sealed class NotificationsScreenState {
    data object Initial : NotificationsScreenState()
    data object LoadingFullScreen : NotificationsScreenState()
    data object Shimmer : NotificationsScreenState()
    data object Success : NotificationsScreenState()
    data class Error(val error: String) : NotificationsScreenState()
}
