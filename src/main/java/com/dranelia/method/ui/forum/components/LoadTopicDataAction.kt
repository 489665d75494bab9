/*
 * Loads the held topic's data through the view model, passing its topicId, 1 and its
 * numberOfComments.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2

internal class LoadTopicDataAction(
	private val topicViewModel: TopicViewModelV2,
	private val topicUiData: ForumTabItemData,
) : () -> Unit {
	override fun invoke() {
		// topicUiData must be a TopicItemUiData or the cast throws.
		topicViewModel.loadTopicData(
			(topicUiData as TopicItemUiData).topicId,
			1,
			topicUiData.numberOfComments,
		)
	}
}
