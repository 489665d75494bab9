/*
 * A placeholder row in the notification list that carries only an item id.
 */
package com.dranelia.method.ui.notifications.model

data class NotificationLoadMore(
    override val itemId: Int
) : NotificationItemData
