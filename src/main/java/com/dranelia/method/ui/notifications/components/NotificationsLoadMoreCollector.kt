/*
 * Collects a stream of load-more signals: each true value requests the page given by
 * notificationsListState.nextPage as a non-refresh load, and false values do nothing.
 */
package com.dranelia.method.ui.notifications.components

import com.dranelia.method.ui.notifications.model.NotificationContentData

private class NotificationsLoadMoreCollector<T>(
	private val onLoadMoreNotifications: (nextPage: Int, isRefresh: Boolean) -> Unit,
	private val notificationsListState: NotificationContentData
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
	override suspend fun emit(shouldLoadMore: Boolean) {
		if (shouldLoadMore) {
			onLoadMoreNotifications(notificationsListState.nextPage, false)
		}
	}
}
