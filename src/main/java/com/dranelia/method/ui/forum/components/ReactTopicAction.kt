/*
 * Sends a reaction on the held topic to the view model; the index argument is ignored, so the
 * topic comes from construction, not from the clicked position.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum

internal class ReactTopicAction(
	private val topicsViewModel: BaseTopicsViewModel,
	private val topicUiData: ForumTabItemData,
) : (Int, TopicReactionEnum) -> Unit {
	override fun invoke(index: Int, clickedReaction: TopicReactionEnum) {
		// Throws ClassCastException if topicUiData is not a TopicItemUiData.
		topicsViewModel.reactTopic(
			reactedTopicId = (topicUiData as TopicItemUiData).topicId,
			clickedReaction = clickedReaction,
		)
	}
}
