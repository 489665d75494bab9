package com.dranelia.method.ui.forum

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.forum.model.TopicReactionPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesPageUiState
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.topic.model.PreloadLogData
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

@HiltViewModel
class ForumViewModel @Inject constructor(
    private val apiHandler: ApiHandlerUseCaseV2,
    private val lazyReactionsUseCase: Lazy<TopicReactionsUseCase>,
    private val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
) : BaseAppViewModel() {

    private val _dialogState = MutableStateFlow<ForumDialogState>(ForumDialogState.None)
    private val _replyUiState: MutableStateFlow<TopicReplyFieldUiData> =
        MutableStateFlow(TopicReplyFieldUiData())
    private val _foregroundDialogState = MutableStateFlow<ForumForegroundDialogState>(ForumForegroundDialogState.None)
    private val jobMap = ConcurrentHashMap<String, Job>()
    private var dialogInsideJobs: MutableList<Job> = mutableListOf()

    private var preloadForReplyItemsLog = PreloadLogData()

    fun showDeleteReplyBottomSheet(deletedReplyId: Long, parentCommentId: Long?) {
        viewModelScope.launch {
            _foregroundDialogState.update {
                ForumForegroundDialogState.DeleteReply(deletedReplyId, parentCommentId)
            }
        }
    }

    fun showReportReplyBottomSheet() {
        viewModelScope.launch {
            _foregroundDialogState.update {
                ForumForegroundDialogState.ReportReply
            }
        }
    }

    fun openReactionBottomSheet(topicId: Int, reactCountForShimmer: Int) {
        fetchTopicReactions(topicId, reactCountForShimmer)
    }

    fun fetchTopicReactions(topicId: Int, shimmerCount: Int) {
        val job = "JOB_FETCH_TOPIC_REACTIONS-$topicId"
        // Keyed per topic, so a new fetch cancels only an earlier fetch for the same topic, while
        // fetches for other topics keep running. The first fetch for a topic finds no stored job.
        jobMap[job].cancelSafeIfRunning()
        viewModelScope.launch(Dispatchers.IO) {
            suspend fun onError(errorState: ApiState.Error) {
                val dialogState = _dialogState.value
                if (dialogState !is ForumDialogState.Reactions) return // Dialog is no longer opened
                val errorMessage = errorState.message.ifBlank {
                    appContext.getString(R.string.something_went_wrong_try_again)
                }
                dialogState.updateUiState(contentPageUiState = TopicReactionPageUiState.Error(errorMessage))
                // If the open dialog already shows this topic, showing the error is all that is
                // needed. Otherwise the error handler runs on Main and the dialog is then
                // retargeted to this topic.
                if (dialogState.topicId == topicId) return
                withContext(Dispatchers.Main) {
                    fetchTopicReactionsOnError(this@ForumViewModel)
                }
                // Copies the snapshot read at the start of onError rather than the current value
                // inside update.
                _dialogState.update { dialogState.copy(topicId = topicId) }
            }

            lazyReactionsUseCase.get()
                .fetchListUserReactions(topicId)
                .let(apiHandler::handleRequest)
                .catchExceptionV2 { onError(it) }
                .collect(
                    topicReactionsCollector(
                        shimmerCount = shimmerCount,
                        topicId = topicId,
                    ),
                )
        }.also {
            // Kept twice: by key, so a repeat fetch for this topic can cancel it, and in
            // dialogInsideJobs with the other jobs started for the dialog.
            jobMap[job] = it
            dialogInsideJobs.add(it)
        }
    }

    fun openCommentBottomSheet(
        topicId: Int,
        forumId: Int?,
        shimmerCount: Int,
    ) {
        // Opening the sheet resets the preload log and always starts from page 1.
        preloadForReplyItemsLog = PreloadLogData()
        loadTopicComments(
            topicId = topicId,
            forumId = forumId,
            page = 1,
            commentCount = shimmerCount,
        )
    }

    fun loadTopicComments(
        topicId: Int,
        forumId: Int?,
        page: Int,
        commentCount: Int,
        forced: Boolean = false,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // An existing pager is reused only when the open Replies dialog belongs to this topic.
            // Any other state gets a fresh pager, and the dialog state is replaced.
            var pagerUiState = (_dialogState.value as? ForumDialogState.Replies)
                ?.takeIf { it.topicId == topicId }
                ?.contentPagerUiState

            if (pagerUiState == null) {
                pagerUiState = TopicRepliesPagerUiState(
                    contentUiState = TopicRepliesPageUiState(topicId = topicId).let(::MutableStateFlow),
                )
                withContext(Dispatchers.Main) {
                    loadTopicCommentsRepliesContentUiState(viewModel = this@ForumViewModel)
                }

                // The mention handler gets the forum id before the Replies state is published.
                lazyHandleMentionUseCase.get().setForumId(forumId)
                _dialogState.update {
                    ForumDialogState.Replies(
                        forumId = forumId,
                        topicId = topicId,
                        contentPagerUiState = pagerUiState,
                    )
                }
            }

            lazyTopicRepliesHandler.get().fetchTopicComments(
                topicId = topicId,
                page = page,
                forced = forced,
                commentCount = commentCount.coerceIn(1, 3),
                pagerUiState = pagerUiState,
                onLoading = loadTopicCommentsOnLoading(
                    viewModel = this@ForumViewModel,
                    topicId = topicId,
                ),
                onError = loadTopicCommentsOnError(viewModel = this@ForumViewModel),
            )
        }.also {
            dialogInsideJobs.add(it)
        }
    }

    fun onReplyTextFieldUpdated(newValue: TextFieldValue) {
        // The mention handler works from the stored previous value, not only the new one. update
        // may run this lambda more than once under contention.
        _replyUiState.update {
            lazyHandleMentionUseCase.get().updateTextValue(
                previous = it.fieldValue,
                changed = newValue,
            )
        }
    }
}
