/*
 * Exposes the latest forum update as a StateFlow and receives topic deletions.
 */
package com.dranelia.method.domain.forum

import kotlinx.coroutines.flow.StateFlow

interface ForumUpdateUseCase {
    val forumDataUpdatedState: StateFlow<ForumUpdatedData>

    fun onTopicDeleted(topicId: Int)
}
