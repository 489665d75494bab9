package com.dranelia.method.ui.forum

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.forum.model.ForumDialogState
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.TopicRepliesContentType
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

@HiltViewModel
class ForumViewModel @Inject constructor(
    //region DEPENDENCIES
    private val lazyTopicRepliesHandler: Lazy<TopicRepliesHandler>,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>
    //endregion
) : BaseAppViewModel() {

    //region VARIABLES
    private val jobMap = ConcurrentHashMap<String, Job>()
    /**
     * Jobs started for the replies dialog are collected here as well as in jobMap, so they can be
     * handled as one group.
     */
    private var dialogInsideJobs: MutableList<Job> = mutableListOf()
    private val _dialogState = MutableStateFlow<ForumDialogState?>(null)
    //endregion

    //region 'TOPIC DATA' - OPEN TOPIC REPLIES FLOW FUNCTIONS
    fun switchPageTopicReplies() {
        viewModelScope.launch {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            stateData.contentPagerUiState.switchContentType(TopicRepliesContentType.REPLIES)
        }
    }
    //endregion

    //region 'REPLIES CONTENT' - 'OPEN REPLY KEYBOARD' AND EDIT THE "NEW REPLY" FUNCTIONS
    fun reactReply(replyItem: ReplyContentItem, newReaction: TopicReactionEnum) {
        // Keyed per reply, so a new reaction cancels only the pending reaction on the same reply.
        // Reactions on different replies keep running side by side.
        cancelSafeIfRunning(jobMap["JOB_REACT_REPLY-${replyItem.commentId}"])
        val job = viewModelScope.launch(Dispatchers.IO) {
            val stateData = _dialogState.value
            // The state is read when the coroutine runs, not when it is called. If the dialog is
            // no longer showing Replies by then, the call does nothing.
            if (stateData !is ForumDialogState.Replies) return@launch

            lazyTopicRepliesHandler.get()
                .reactReply(replyItem, newReaction, stateData.contentPagerUiState)
                .catch { }
                .collect {
                    val isSuccess = it
                    // A false result calls handleInactiveFailEvent and skips refreshing the
                    // REPLIES content.
                    if (!isSuccess) {
                        handleInactiveFailEvent()
                        return@collect
                    }
                    stateData.contentPagerUiState.updateContentType(TopicRepliesContentType.REPLIES)
                }
        }
        jobMap["JOB_REACT_REPLY-${replyItem.commentId}"] = job
        dialogInsideJobs.add(job)
    }

    fun clearNewReplyContent() {
        viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                clearNewReplyContent(newReplyData)
            }
        }
    }

    fun removeAttachmentFromNewReply(removedItem: TopicAttachedMediaUiData) {
        dialogInsideJobs.add(
            viewModelScope.launch(Dispatchers.Default) {
                val stateData = _dialogState.value
                if (stateData !is ForumDialogState.Replies) return@launch

                with(lazyTopicRepliesHandler.get()) {
                    val newReplyData = stateData.sendNewReplyUiData
                    removeAttachmentFromNewReply(newReplyData, removedItem)
                }
            }
        )
    }

    fun onReplyClicked(repliedItem: ReplyContentItem) {
        viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                onReplyClicked(newReplyData, repliedItem)
            }
        }
    }

    fun onAddPhotoToNewReply(photoUri: Uri) {
        // This key is shared with onAddPhotosToNewReply. Adding one photo cancels a pending batch
        // add, and a batch add cancels a pending single add.
        cancelSafeIfRunning(jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"])
        val job = viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                // This callback runs only when the photo cannot be added, and reports it to the
                // user with a toast.
                onAddImageForNewReply(newReplyData, photoUri) {
                    lazyToastUseCase.get().showToast(R.string.unable_to_add_new_image)
                }
            }
        }
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"] = job
        dialogInsideJobs.add(job)
    }

    fun onAddPhotosToNewReply(imageUris: List<Uri>) {
        cancelSafeIfRunning(jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"])
        val job = viewModelScope.launch(Dispatchers.Default) {
            val stateData = _dialogState.value
            if (stateData !is ForumDialogState.Replies) return@launch

            with(lazyTopicRepliesHandler.get()) {
                val newReplyData = stateData.sendNewReplyUiData
                addImagesForNewReply(newReplyData, imageUris, onError = { numAddedImages ->
                    when {
                        // The count given to onError picks the message. Above 1 it uses the plural
                        // string with the count filled in, and exactly 1 uses the single-image
                        // string. Zero or less shows nothing.
                        numAddedImages > 1 -> {
                            val msg = appContext.getString(
                                R.string.unable_to_add_num_arg_images,
                                numAddedImages
                            )
                            showBottomToast(msg = msg)
                        }
                        numAddedImages == 1 -> {
                            val msg = appContext.getString(R.string.unable_to_add_one_image)
                            showBottomToast(msg = msg)
                        }
                    }
                })
            }
        }
        jobMap["JOB_COMPRESS_AND_ADD_PHOTO_FOR_NEW_REPLY"] = job
        dialogInsideJobs.add(job)
    }
    //endregion

}
