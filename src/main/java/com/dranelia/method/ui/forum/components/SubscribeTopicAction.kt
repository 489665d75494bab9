/*
 * Forwards the topic passed at click time to the view model's subscribe handler, rather than
 * holding a topic from construction.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.BaseTopicsViewModel
import com.dranelia.method.ui.forum.model.TopicItemUiData

internal class SubscribeTopicAction(
	private val topicsViewModel: BaseTopicsViewModel,
) : (TopicItemUiData) -> Unit {
	override fun invoke(topicData: TopicItemUiData) {
		topicsViewModel.onSubscribeTopicClicked(topicData = topicData)
	}
}
