/*
 * Stages of a notification permission check, declared in progress order.
 */
package com.dranelia.method.ui.dashboard

enum class CheckNotificationPermissionState {
    STANDBY,
    CHECKING,
    DONE
}
