/*
 * Holds screen-ready notification rows in an immutable list, plus paging counters.
 */
package com.dranelia.method.ui.notifications.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class NotificationContentData(
    val uiItems: ImmutableList<NotificationItemData> = persistentListOf(),
    val currentPage: Int = 0,
    val nextPage: Int = -1,
    val totalPages: Int = 1
) {
    /**
     * True only when there are no rows and currentPage is still 0, so an empty list on page 1 is
     * not treated as empty.
     */
    val isEmpty: Boolean
        get() = this.uiItems.isEmpty() && this.currentPage == 0
}
