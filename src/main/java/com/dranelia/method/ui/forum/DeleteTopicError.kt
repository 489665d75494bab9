/*
 * Forwards a topic deletion error, with its topic id, to deleteTopicOnError on the view model.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState

internal suspend fun ForumViewModel.deleteTopicError(topicId: Int, error: ApiState.Error) {
    deleteTopicOnError(topicId, error)
}
