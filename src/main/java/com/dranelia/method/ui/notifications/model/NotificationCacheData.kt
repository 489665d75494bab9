/*
 * Holds a list of notification items together with their current, next and total page counts.
 */
package com.dranelia.method.ui.notifications.model

data class NotificationCacheData(
    val items: List<NotificationUiData> = emptyList(),
    val currentPage: Int = 0,
    val nextPage: Int = -1,
    val totalPages: Int = 1
)
