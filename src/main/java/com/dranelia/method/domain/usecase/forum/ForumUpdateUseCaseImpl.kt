/*
 * Holds the latest forum update in a read-only StateFlow; onTopicDeleted replaces the whole value
 * with the deleted id.
 */
package com.dranelia.method.domain.usecase.forum

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ForumUpdateUseCaseImpl : ForumUpdateUseCase {

    private val _forumDataUpdatedState = MutableStateFlow(ForumUpdatedData())
    override val forumDataUpdatedState: StateFlow<ForumUpdatedData> = _forumDataUpdatedState.asStateFlow()

    override fun onTopicDeleted(topicId: Int) {
        // Deleting the same id twice produces an equal value, which StateFlow does not emit again.
        _forumDataUpdatedState.update {
            ForumUpdatedData(deletedTopicId = topicId)
        }
    }
}
