package com.dranelia.method.ui.settings.subscriptions.components

import com.dranelia.method.ui.settings.subscriptions.SubscribedForumSettingsItemData

/**
 * A lambda class that holds the `onSubscribeForumBtnClicked` lambda
 * and the `itemData` for a specific item, specifically for subscription toggles.
 *
 * @param onSubscribeForumBtnClicked The lambda to invoke when the subscription toggle state changes.
 * @param itemData The data associated with this item.
 */
internal class SubscribeForumToggle(
	private val onSubscribeForumBtnClicked: (Int, Boolean) -> Unit,
	private val itemData: SubscribedForumSettingsItemData
) : (Boolean) -> Unit {
	override fun invoke(subscribedToForum: Boolean) {
		// The new state is forwarded unchanged, with the forum id from itemData added as the first
		// argument.
		onSubscribeForumBtnClicked(itemData.forumId, subscribedToForum)
	}
}
