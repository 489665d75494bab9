package com.dranelia.method.ui.settings.subscriptions.components

import kotlinx.coroutines.delay

/**
 * A helper suspending function that waits a short delay before executing the view forum click action.
 *
 * @param onViewForumBtnClicked The lambda to invoke after the delay.
 */
suspend fun delayedViewForumClick(onViewForumBtnClicked: () -> Unit) {
	// Wait a tiny delay before running the action.
	delay(30L)
	// The delay is cancellable, so the action is skipped if the coroutine is cancelled within
	// those 30 ms.
	onViewForumBtnClicked()
}
