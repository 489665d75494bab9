/*
 * Passes only the reaction sync data on to the forum data manager's syncTopicData, getting the
 * manager lazily on each call.
 */
package com.dranelia.method.ui.forum

import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData

internal class TopicReactionSyncAction(
    private val viewModel: ForumViewModel,
) {

    suspend operator fun invoke(
        uiData: TopicDetailsUiData,
        syncData: TopicReactionSyncData,
        response: GetTopicDetailsResponse,
    ) {
        viewModel.lazyForumDataManager.get().syncTopicData(syncData)
    }
}
