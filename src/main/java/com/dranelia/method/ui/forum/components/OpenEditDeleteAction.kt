/*
 * Opens the view model's edit/delete bottom sheet, using the given index as the topic position.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.topic.TopicViewModelV2

internal class OpenEditDeleteAction(
	private val topicViewModel: TopicViewModelV2,
) : (Int) -> Unit {
	override fun invoke(index: Int) = topicViewModel.openEditDeleteBottomSheet(topicPosition = index)
}
