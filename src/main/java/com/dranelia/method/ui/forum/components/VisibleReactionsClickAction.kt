/*
 * Reports a reactions click to the view model with the held topic's topicId and its
 * visibleReactionCount; the index argument is unused.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.topic.TopicViewModelV2

internal class VisibleReactionsClickAction(
	private val topicViewModel: TopicViewModelV2,
	private val topicUiData: ForumTabItemData,
) : (Int) -> Unit {
	override fun invoke(index: Int) {
		// A topicUiData that is not a TopicItemUiData throws at the cast.
		topicViewModel.onForumTopicReactionsClicked(
			topicId = (topicUiData as TopicItemUiData).topicId,
			numberOfReactions = topicUiData.reactionData.visibleReactionCount,
		)
	}
}
