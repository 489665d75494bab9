package com.dranelia.method.ui.settings.subscriptions.components

import kotlinx.coroutines.delay

/**
 * A helper suspending function that waits a short delay before executing the subscription toggle action.
 *
 * @param onSubscribeForumBtnClicked The lambda to invoke after the delay with the toggled state.
 * @param isForumSubscribed The current subscription state.
 */
suspend fun delayedSubscribeForumClick(
	onSubscribeForumBtnClicked: (Boolean) -> Unit,
	isForumSubscribed: Boolean,
) {
	delay(30L)
	// The state is inverted: when isForumSubscribed is true, the callback receives false.
	onSubscribeForumBtnClicked(!isForumSubscribed)
}
