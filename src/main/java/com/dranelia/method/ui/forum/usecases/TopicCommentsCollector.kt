/*
 * Handles each state of a topic-details request for one page of replies and applies it to the
 * replies pager state. On success, the response is converted to topic UI data and a reaction sync
 * record, the loaded page is recorded, the page's comments are appended, and onSuccess receives
 * all three results. On loading, a shimmer placeholder is added. A 404 error reports the topic as
 * deleted; other errors go to the handler's error path. Item IDs for comments and placeholders
 * come from one shared counter on repliesHandler, so they never collide across pages.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.ui.forum.model.LoadCommentErrorUiData
import com.dranelia.method.ui.forum.model.LoadMoreCommentUiData
import com.dranelia.method.ui.forum.model.TopicReactionSyncData
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.topic.model.TopicDetailsUiData
import com.dranelia.method.ui.forum.topic.model.toUiData
import com.dranelia.method.utils.DataManager
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.FlowCollector

/**
 * page and shimmerCount describe the request being collected and are used by the loading and error
 * paths. The success path takes its page from the response instead.
 */
internal class TopicCommentsCollector(
    private val contentPagerUiState: TopicRepliesPagerUiState,
    private val onTopicDeleted: suspend (topicID: Int?, message: String?) -> Unit,
    private val topicId: Int?,
    private val repliesHandler: TopicRepliesHandler,
    private val pinCommentId: Long?,
    private val onSuccess: suspend (TopicDetailsUiData, TopicReactionSyncData, GetTopicDetailsResponse) -> Unit,
    private val page: Int,
    private val shimmerCount: Int,
    private val onFailure: (String?) -> Unit
) : FlowCollector<ApiState<GetTopicDetailsResponse>> {
    override suspend fun emit(value: ApiState<GetTopicDetailsResponse>) {
        when (value) {
            is ApiState.Success<GetTopicDetailsResponse> -> {
                val data = value.data.toUiData(
                    repliesHandler.forumDateTimeUseCase,
                    dateTimeConverter = repliesHandler.dateTimeConverter
                )
                // topicId is force-unwrapped, so a success received with a null topicId throws
                // here before anything is appended.
                val syncTopicReactionData = TopicReactionSyncData(
                    topicId = topicId!!,
                    listOfReactions = data.reactionsData.remoteListOfReactions,
                    numberOfReactions = data.reactionsData.remoteReactionCount,
                    numberOfComments = data.numberOfReplies
                )

                // A missing page number counts as page 1.
                val currentPage = value.data.replies?.page?.page ?: 1

                // A missing total falls back to the current page. For example, page 3 with no
                // total is passed as page 3 of 3.
                val totalPage = value.data.replies?.page?.totalPage ?: currentPage

                val user = DataManager.getInstance().getCurrentUser()

                // Records the page the server returned, which may differ from the requested page,
                // before the items are appended.
                repliesHandler.loadedToPage.set(currentPage)

                // Passing incrementAndGet as a function reference lets every appended comment draw
                // a fresh ID from the same counter the placeholders use.
                contentPagerUiState.appendNewCommentItems(
                    getNewItemIdBlock = repliesHandler.replyItemId::incrementAndGet,
                    commentResponses = value.data.replies?.post.orEmpty(),
                    pinCommentId = pinCommentId,
                    page = currentPage,
                    totalPage = totalPage,
                    currentUser = user,
                    appContext = repliesHandler.appContext,
                    getTimeStampValue = { postDate, dateTimeStr ->
                        repliesHandler.forumDateTimeUseCase.getTimeStampValue(
                            postDate,
                            dateTimeStr
                        )
                    },
                    convertTimeStampToElapsedTimeStr = { postDate, dateTimeStr ->
                        repliesHandler.forumDateTimeUseCase.convertDateTimeResponseToUiText(
                            postDate,
                            dateTimeStr,
                            "dd MMM yyyy"
                        )
                    }
                )
                // Called only after the comments are appended, so the callback sees the pager
                // already holding the new page.
                onSuccess.invoke(data, syncTopicReactionData, value.data)
            }

            is ApiState.Loading -> {
                contentPagerUiState.updateContentState {
                    val repliesState = this
                    repliesState.copy(
                        uiItems = buildList {
                            // A first page, or any page number of 1 or less, replaces the whole
                            // list with a single placeholder. Later pages keep the existing items
                            // and add the placeholder at the end.
                            if (page <= 1) {
                                val loadingItemMoreComment = LoadMoreCommentUiData(
                                    itemUiId = "load-more-comment-${repliesHandler.replyItemId.incrementAndGet()}",
                                    page = page,
                                    shimmerCount = shimmerCount,
                                )
                                add(loadingItemMoreComment)
                            } else {
                                // Drop any previous loading or error placeholders before adding a new one
                                addAll(
                                    repliesState.uiItems.mapNotNull {
                                        // Removes earlier loading and error placeholders so that
                                        // at most one placeholder sits at the end of the list.
                                        if (it is LoadMoreCommentUiData || it is LoadCommentErrorUiData) {
                                            null
                                        } else
                                            it
                                    }
                                )
                                val loadingItemMoreComment = LoadMoreCommentUiData(
                                    itemUiId = "load-more-comment-${repliesHandler.replyItemId.incrementAndGet()}",
                                    page = page,
                                    shimmerCount = shimmerCount,
                                )
                                add(loadingItemMoreComment)
                            }
                        }.toImmutableList()
                    )
                }
            }

            is ApiState.Error -> {
                // A 404 is handled as a deleted topic. The early return skips the general error
                // path, so no error placeholder or onFailure call follows.
                if (value.apiCode == 404) {
                    onTopicDeleted(topicId, value.message)
                    return
                }
                // All other errors, including non-404 codes, are handed to the shared handler with
                // the requested page and shimmer count.
                repliesHandler.fetchTopicCommentsOnError(
                    page = page,
                    contentPagerUiState = contentPagerUiState,
                    shimmerCount = shimmerCount,
                    onFailure = onFailure,
                    error = value
                )
            }
        }
    }
}
