package com.dranelia.method.ui.settings.subscriptions.components

import com.dranelia.method.ui.settings.subscriptions.SubscribedForumSettingsItemData

/**
 * A lambda class that holds the `onViewForumBtnClicked` lambda
 * and the `itemData` for a specific item, passing the item's forum id on click.
 *
 * @param onViewForumBtnClicked The lambda to invoke when the view forum button is clicked.
 * @param itemData The data associated with this item.
 */
internal class ViewForumClick(
	private val onViewForumBtnClicked: (Int) -> Unit,
	private val itemData: SubscribedForumSettingsItemData
) : () -> Unit {
	/**
	 * The id comes from the itemData held since construction, read at click time.
	 */
	override fun invoke() = onViewForumBtnClicked(itemData.forumId)
}
