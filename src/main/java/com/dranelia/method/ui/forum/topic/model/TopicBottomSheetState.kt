/*
 * Lists the bottom-sheet modes for a topic screen; the reply and edit/delete modes carry the Int
 * id of the topic they act on.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class TopicBottomSheetState {
    data object StandBy : TopicBottomSheetState()
    data object Reaction : TopicBottomSheetState()
    data class ShowReplies(val topicId: Int) : TopicBottomSheetState()
    data class EditDeleteTopic(val topicId: Int) : TopicBottomSheetState()
}
