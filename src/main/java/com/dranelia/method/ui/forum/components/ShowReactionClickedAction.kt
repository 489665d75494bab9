package com.dranelia.method.ui.forum.components

import com.dranelia.method.ui.forum.model.ForumTabItemData
import com.dranelia.method.ui.forum.model.TopicItemUiData

/**
 * Callback invoked when the reactions of a topic item are clicked.
 *
 * Passes the topic id and the visible reaction count to [onShowReactionClicked];
 * the clicked value itself is ignored.
 */
internal class ShowReactionClickedAction(
    private val onShowReactionClicked: (Int, Int) -> Unit,
    private val topicUiData: ForumTabItemData
) : (Int) -> Unit {
    /**
     * The reaction argument is ignored. The call fails with ClassCastException unless topicUiData
     * is a TopicItemUiData.
     */
    override fun invoke(reaction: Int) {
        onShowReactionClicked(
            (topicUiData as TopicItemUiData).topicId,
            topicUiData.reactionData.visibleReactionCount
        )
    }
}
