/*
 * A row marking a failed load, paired with a nextPage value that defaults to 1.
 */
package com.dranelia.method.ui.notifications.model

data class NotificationLoadMoreFailed(
    override val itemId: Int,
    val nextPage: Int = 1
) : NotificationItemData
