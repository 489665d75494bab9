/*
 * Applies a loaded first page of topic details to the view model: it sets the mention forum id,
 * consumes any pending comment pin, marks the screen successful with merged attachments, caches
 * the topic and syncs reaction data.
 */
package com.dranelia.method.ui.forum.topic

import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update

internal class TopicPageLoadHandler(
    private val page: Int,
    private val viewModel: TopicViewModelV2
) {
    suspend operator fun invoke(
        oldUiState: TopicDetailsUiData,
        topicSyncData: TopicReactionSyncData,
        response: GetTopicDetailsResponse,
    ) {
        // Only page 1 runs this setup.
        if (page != 1)
            return
        val responseTopic = response.topics?.firstOrNull()

        viewModel.lazyHandleMentionUseCase.get().forumId = responseTopic?.forumId
        val mustPinCommentId = viewModel.mustPinCommentId
        // Clearing the pin id after reading it keeps the pending pin from being applied again on a
        // later load.
        viewModel.mustPinCommentId = null
        viewModel.checkIfChallengeTopic(responseTopic)

        val initialAttachments = viewModel.mergeAttachmentList(oldUiState)

        val uiState = oldUiState.copy(
            screenState = ScreenStateV2.SUCCESS,
            listOfAttachment = initialAttachments.toImmutableList()
        )

        viewModel._uiState.update { uiState }
        val mustPinReplyId = viewModel.pinReplyId

        if (mustPinCommentId != null && mustPinReplyId != null) {
            viewModel.onViewMoreRepliesClicked(mustPinCommentId, 1)
        }

        viewModel.cacheTopicResponse = responseTopic

        // The sync state flow is updated only outside the details screen, while the forum data
        // manager is synced every time.
        if (!viewModel.isDetailsScreen)
            viewModel._topicSyncDataState.update { topicSyncData }

        viewModel.lazyForumDataManager.get().syncTopicData(topicSyncData)
    }
}
