/*
 * Reports a topic click with the item's topic ID; the item must be a TopicItemUiData, or the cast
 * throws.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData

internal class ForumTabTopicClick(
    private val onTopicItemClicked: (Int) -> Unit,
    private val topicUiData: ForumTabItemData,
) : () -> Unit {
    override fun invoke() {
        onTopicItemClicked((topicUiData as TopicItemUiData).topicId)
    }
}
