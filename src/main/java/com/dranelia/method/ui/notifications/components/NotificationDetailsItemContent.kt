package com.dranelia.method.ui.notifications.components

import androidx.compose.runtime.Composable
import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationUiData

/**
 * Builds the details row for one item, which must be a NotificationUiData or the cast throws
 * ClassCastException.
 */
private fun notificationDetailsItemContent(
	item: NotificationItemData,
	isDarkMode: Boolean
): @Composable () -> Unit = {
	val uiItem = item as NotificationUiData
	NotificationDetailsItem(
		title = uiItem.title,
		message = uiItem.message,
		authorAvatar = uiItem.avatar,
		authorName = uiItem.authorShortName,
		time = uiItem.date,
		isDarkMode = isDarkMode,
		isRead = uiItem.isRead
	)
}
