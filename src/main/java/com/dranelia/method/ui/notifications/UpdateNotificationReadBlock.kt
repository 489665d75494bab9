/*
 * Marks all notifications read when updateAll is true and one when it is false (a null id becomes
 * ""). A null updateAll does nothing.
 */
package com.dranelia.method.ui.notifications

internal suspend fun NotificationViewModel.updateNotificationReadBlock(
    updateAll: Boolean?,
    notificationId: String?,
) {
    if (updateAll == true) {
        markAllNotificationsAsRead()
    } else if (updateAll == false) {
        markNotificationAsRead(notificationId.orEmpty())
    }
}
