/*
 * Chooses what follows a notification permission result: the tab overlay when permission is
 * granted or when notification requests are switched off for the app, and a rationale dialog
 * otherwise.
 */
package com.dranelia.method.ui.dashboard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dranelia.method.utils.DataManager

internal fun DashboardFragment.handleNotificationPermission(
    lifecycleOwner: LifecycleOwner,
    isGranted: Boolean,
) {
    // Results that arrive before the owner reaches CREATED are dropped.
    if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return

    val notRequestNotificationForApp =
        DataManager.getInstance().getBoolean("KEY_NOT_REQUEST_NOTIFICATION_FOR_APP")

    if (isGranted || notRequestNotificationForApp) {
        showTabOverlay()
    } else {
        showRationaleDialog()
    }
}
