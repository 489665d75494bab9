/*
 * Has three states: Idle, Success carrying the replies as a JSON string, and Failure with no
 * detail.
 */
package com.dranelia.method.ui.forum.topic.model

sealed class PostTopicCommentState {
    data object Idle : PostTopicCommentState()
    data class Success(val repliesJson: String) : PostTopicCommentState()
    data object Failure : PostTopicCommentState()
}
