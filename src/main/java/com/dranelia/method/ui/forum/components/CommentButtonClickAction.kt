package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData

/**
 * Callback invoked when user clicks the comment button on a topic item.
 *
 * Hands the topic data to [onCommentBtnClicked] as it is, without a type check.
 */
internal class CommentButtonClickAction(
    private val onCommentBtnClicked: (TopicItemUiData) -> Unit,
    private val topicUiData: ForumTabItemData
) : () -> Unit {
    override fun invoke() {
        // The cast skips the TopicItemUiData check here, so any ForumTabItemData reaches the
        // callback unchecked.
        @Suppress("UNCHECKED_CAST")
        (onCommentBtnClicked as (Any?) -> Unit)(topicUiData)
    }
}
