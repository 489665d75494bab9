/*
 * Handles one page of replies under a parent comment in TopicRepliesPagerUiState. Loading inserts
 * a placeholder item. A 404 error reports the topic as deleted through onTopicDeleted, and other
 * errors go to the handler. Success inserts the fetched replies and reports the updated reply
 * count through onSuccess. Placeholder and reply item ids all come from incrementAndGet on the
 * handler's replyItemId, so collectors sharing one handler draw from the same sequence.
 */
package com.dranelia.method.ui.forum.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.forum.GetRepliesResponse
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.utils.DataManager
import kotlinx.coroutines.flow.FlowCollector

class RepliesOfCommentCollector<T> (
    private val repliesComposedUiState: TopicRepliesPagerUiState,
    private val parentCommentId: Long,
    private val page: Int,
    private val onTopicDeleted: suspend (String?) -> Unit,
    private val handler: TopicRepliesHandler,
    private val pinReplyId: Long?,
    private val onSuccess: suspend (Int) -> Unit
) : FlowCollector<ApiState<GetRepliesResponse>> {
    override suspend fun emit(value: ApiState<GetRepliesResponse>) {
        when(value) {
            is ApiState.Loading -> {
                repliesComposedUiState.insertReplyLoadingItem(
                    newItemIdProvider = {
                        handler.replyItemId.incrementAndGet()
                    },
                    parentCommentId = parentCommentId,
                    page = page
                )
            }
            is ApiState.Error -> {
                // Any other code, including a null apiCode, is handled as a failed page fetch for
                // the requested page.
                if (value.apiCode == 404) {
                    // The topic was not found
                    onTopicDeleted.invoke(value.message)
                } else
                    handler.fetchRepliesOfCommentOnError(
                        page = page,
                        repliesUiState = repliesComposedUiState,
                        parentCommentId = parentCommentId,
                        error = value
                    )
            }
            is ApiState.Success -> {
                val pagination = value.data.page
                // hasMore actually holds the page number reported by the response, defaulting to
                // 1. totalPage falls back to that page, so a response without pagination counts as
                // page 1 of 1.
                val hasMore = pagination?.page ?: 1
                val totalPage = pagination?.totalPage ?: hasMore

                // The page inserted here is the one from the response, not the requested page
                // field. Null reply entries are dropped. Timestamps become UI text through the
                // handler's date-time use case, using a millisecond pattern with a literal Z.
                repliesComposedUiState.insertNewReplyItems(
                    newItemIdProvider = {
                        handler.replyItemId.incrementAndGet()
                    },
                    parentCommentId = parentCommentId,
                    pinReplyId = pinReplyId,
                    page = hasMore,
                    totalPage = totalPage,
                    newReplyResponses = value.data.replies?.filterNotNull(),
                    appContext = handler.appContext,
                    currentUser = DataManager.getInstance().currentUser,
                    getTimeStampValue = { timeStamp, defaultModel ->
                        handler.forumDateTimeUseCase.getTimeStampValue(
                            timeStamp = timeStamp,
                            dateTimeStr = defaultModel
                        )
                    },
                    convertTimeStampToElapsedTimeStr = { timeStamp, dateTimeStr ->
                        handler.forumDateTimeUseCase.convertDateTimeResponseToUiText(
                            timeStamp,
                            dateTimeStr,
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                        )
                    }
                )
                // The count is read after insertion, so it includes the replies just added.
                onSuccess(
                    repliesComposedUiState.getNumberOfReplies()
                )
            }
        }
    }
}
