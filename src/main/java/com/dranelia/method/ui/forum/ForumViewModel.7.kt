package com.dranelia.method.ui.forum

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.compose.dialog.PreviewUiItem
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ForumForegroundDialogState
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase
import com.dranelia.method.ui.forum.usecases.SendNewReplyUseCase
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ForumViewModel @Inject constructor(
    private val lazySendNewReplyUseCase: Lazy<SendNewReplyUseCase>,
    private val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    private val lazyHandleMentionUseCase: Lazy<HandleMentionUseCase>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>
) : BaseAppViewModel() {

    /**
     * Jobs started by reply-dialog actions are kept here. Each is added only after launch returns,
     * so it may already have finished when added.
     */
    private var dialogInsideJobs = mutableListOf<Job>()

    private val _dialogState = MutableStateFlow<ForumDialogState?>(null)

    private val _replyUiState = MutableStateFlow(TopicReplyFieldUiData())

    private val _foregroundDialogState = MutableStateFlow<ForumForegroundDialogState?>(null)

    /**
     * Replaces the whole reply field state with the result built from the current field value.
     * Ignored unless the Replies dialog is open.
     */
    fun onMentionSelected(selectedMention: MentionUserData) {
        viewModelScope.launch {
            if (_dialogState.value is ForumDialogState.Replies) {
                _replyUiState.update {
                    lazyHandleMentionUseCase.get().selectMention(
                        beforeText = getReplyUiState().value.fieldValue,
                        selectedMention = selectedMention
                    )
                }
            }
        }
    }

    fun hideSuggestedMentions() {
        viewModelScope.launch {
            if (_dialogState.value is ForumDialogState.Replies) {
                lazyHandleMentionUseCase.get().hideSuggestedMentions()
            }
        }
    }

    fun showAddAttachmentDialog() {
        viewModelScope.launch {
            val dialogState = _dialogState.value
            if (dialogState is ForumDialogState.Replies) {
                // A null current user falls under the lower limit.
                val currentUser = DataManager.getInstance().currentUser
                // coaches get a higher limit
                val maxFileSize = when {
                    currentUser?.isCoach == true -> 300L
                    else -> 45L
                }
                _foregroundDialogState.update {
                    ForumForegroundDialogState.AddAttachment(maxFileSize, 1)
                }
            }
        }
    }

    fun viewAttachmentItemsOfSendReply(previewUiItems: ImmutableList<PreviewUiItem>, selectedIndex: Int) {
        viewModelScope.launch {
            if (_dialogState.value is ForumDialogState.Replies) {
                _foregroundDialogState.update {
                    ForumForegroundDialogState.PreviewPhotos(
                        selectedIndex = selectedIndex,
                        previewUiItems = previewUiItems
                    )
                }
            }
        }
    }

    /**
     * Acts only while the Replies dialog is open. A blank or offline reply shows a toast and keeps
     * the typed text, and nothing is sent.
     */
    fun sendNewReply(topicId: Int) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            // Snapshot of the field, taken before the field is cleared. Text and mentions are sent
            // from this copy.
            val replyFieldUiData = getReplyUiState().value
            if (replyFieldUiData.fieldValue.text.isBlank()) {
                showToastOnReplyBottomSheet("Please enter your reply content")
                return@launch
            }
            if (!isOnline()) {
                lazyToastUseCase.get().showToast(R.string.no_internet_connection, isShowOnTop = true)
                return@launch
            }

            // The field is cleared only once both checks pass, so a rejected reply is never lost.
            _replyUiState.update { TopicReplyFieldUiData() }
            val handleMentionUseCase = lazyHandleMentionUseCase.get()
            handleMentionUseCase.resetState()

            // Mentions are sorted and de-duplicated before sending, so a user picked twice is sent
            // once.
            val mentionedUsers = handleMentionUseCase.sortAndDistinctMentions(replyFieldUiData.mentionedUsers)

            lazySendNewReplyUseCase.get().invoke(
                topicId = topicId,
                getItemLocalId = { lazyTopicRepliesHandler.get().getNewUniqueItemId() },
                contentPagerUiState = dialogState.contentPagerUiState,
                sendNewReplyUiData = dialogState.sendNewReplyUiData,
                fieldValue = replyFieldUiData.fieldValue,
                mentionedUsernames = mentionedUsers.toImmutableList()
            ).catch(sendNewReplyErrorHandler())
                .collect(newReplyCollector(topicId))
        }
        dialogInsideJobs.add(job)
    }

    /**
     * Page numbering starts at 1. Callbacks are bound to the dialog state read when this call
     * runs.
     */
    fun fetchRepliesOfComment(parentCommentId: Long, pageIndex: Int = 1) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            lazyTopicRepliesHandler.get().fetchRepliesOfComment(
                parentCommentId = parentCommentId,
                topicRepliesPager = dialogState.contentPagerUiState,
                pageIndex = pageIndex,
                onLoaded = repliesLoadedCallback(dialogState = dialogState),
                onFailed = repliesFailedCallback(dialogState = dialogState)
            )
        }
        dialogInsideJobs.add(job)
    }

    fun hideRepliesOfComment(parentCommentId: Long) {
        val job = viewModelScope.launch(Dispatchers.IO) {
            val dialogState = _dialogState.value

            if (dialogState !is ForumDialogState.Replies) {
                return@launch
            }

            // Changes the pager held by the current Replies state directly, with no new state
            // emitted.
            dialogState.contentPagerUiState.hideRepliesOf(parentCommentId)
        }
        dialogInsideJobs.add(job)
    }

    fun switchPageReactionsOfReply(replyId: Long, numberOfReactions: Int) {
        // The dialog state is checked here on the caller's thread, before launch. The other
        // actions check it later, inside the IO coroutine.
        val dialogState = _dialogState.value

        if (dialogState !is ForumDialogState.Replies) {
            return
        }

        val job = viewModelScope.launch(Dispatchers.IO) {
            lazyTopicRepliesHandler.get().switchPageReactionsOfReply(
                replyId = replyId,
                numberOfReactions = numberOfReactions,
                topicRepliesPager = dialogState.contentPagerUiState
            )
        }
        dialogInsideJobs.add(job)
    }
}
