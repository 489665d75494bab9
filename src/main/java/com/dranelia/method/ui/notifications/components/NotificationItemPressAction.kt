/*
 * Binds a press callback to one item as a no-argument function, casting the item to
 * NotificationUiData only when it is invoked.
 */
package com.dranelia.method.ui.notifications.components

import com.dranelia.method.ui.notifications.model.NotificationItemData
import com.dranelia.method.ui.notifications.model.NotificationUiData

private class NotificationItemPressAction(
	private val onItemPressed: (notification: NotificationUiData) -> Unit,
	private val item: NotificationItemData
): () -> Unit {
	override fun invoke() {
		onItemPressed(item as NotificationUiData)
	}
}
