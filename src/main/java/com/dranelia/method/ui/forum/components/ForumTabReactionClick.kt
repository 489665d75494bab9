/*
 * Forwards a reaction click as the item's topic ID plus the chosen reaction; the index argument is
 * unused.
 */
package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum

internal class ForumTabReactionClick(
    private val onTopicReacted: (Int, TopicReactionEnum) -> Unit,
    private val topicUiData: ForumTabItemData,
) : (Int, TopicReactionEnum) -> Unit {
    override fun invoke(index: Int, clickedReaction: TopicReactionEnum) {
        // Needs a TopicItemUiData item; any other ForumTabItemData type makes the cast throw.
        onTopicReacted((topicUiData as TopicItemUiData).topicId, clickedReaction)
    }
}
