/*
 * Reports a click on the held topic to the view model by its topicId; topicUiData must be a
 * TopicItemUiData or the cast throws.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData

internal class TopicItemClickAction(
	private val topicsViewModel: BaseTopicsViewModel,
	private val topicUiData: ForumTabItemData,
) : () -> Unit {
	override fun invoke() {
		topicsViewModel.onTopicItemClicked(topicId = (topicUiData as TopicItemUiData).topicId)
	}
}
