/*
 * Forwards a topic reactions error, unchanged, to fetchTopicReactionsOnError.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.base.androidComponent.ApiState

suspend fun ForumViewModel.onTopicReactionsError(topicId: Int, uiState: ApiState.Error) {
    fetchTopicReactionsOnError(topicId, uiState)
}
