/*
 * Turns a notification item into a composable lambda that renders it through
 * NotificationDetailsItem, passing the item's fields along with the dark-mode flag.
 */
package com.dranelia.method.ui.notifications.components

import androidx.compose.runtime.Composable
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationUiData

/**
 * The item must be a NotificationUiData; any other type makes the cast throw ClassCastException
 * when the lambda runs.
 */
internal fun notificationDetailsItemContent(
	item: NotificationItemData,
	isDarkMode: Boolean
): @Composable () -> Unit = {
	val uiItem = item as NotificationUiData
	NotificationDetailsItem(
		notificationTitle = uiItem.title,
		notificationMessage = uiItem.message,
		userAvatar = uiItem.avatar,
		userShortName = uiItem.authorShortName,
		time = uiItem.date,
		isDarkMode = isDarkMode,
		isRead = uiItem.isRead
	)
}
