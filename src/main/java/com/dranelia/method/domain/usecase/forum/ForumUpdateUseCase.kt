package com.dranelia.method.domain.usecase.forum

import kotlinx.coroutines.flow.StateFlow

/**
 * ForumUpdateUseCase
 * Shares forum data updates with other layers
 * via [forumDataUpdatedState]
 */
interface ForumUpdateUseCase {
    // The event when topic is deleted that other screens need to know about
    val forumDataUpdatedState: StateFlow<ForumUpdatedData>
    /**
     * Only the latest deleted id is held; late collectors still see it.
     */
    fun onTopicDeleted(topicId: Int)
}
