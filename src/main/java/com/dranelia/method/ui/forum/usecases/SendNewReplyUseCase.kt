/*
 * Each collection of the returned cold flow runs the whole send once. It adds a placeholder row to
 * the shared pager state, empties the composer, uploads one video if there is one, calls the post
 * use case, and then replaces or removes that row. The collector receives SendingNewReply progress
 * states and then Success, Failure or TopicDeleted as the outcome. The video upload is a callback
 * API wrapped as a suspend call, so the post waits until the upload has finished.
 */
package com.dranelia.method.ui.forum.usecases

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.domain.usecase.forum.SendCommentUseCase
import com.dranelia.method.model.forum.PostReplyConstants
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.PREFIX_ID_SENDING_NEW_REPLY
import com.dranelia.method.ui.forum.model.ReplyContentItem
import com.dranelia.method.ui.forum.model.SendNewReplyUiData
import com.dranelia.method.ui.forum.model.TopicAttachedMediaUiData
import com.dranelia.method.ui.forum.model.TopicRepliesPagerUiState
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.utils.BunnyLibrary
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.KIOBunnyUploadManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sends the reply composed in a topic's replies sheet: shows a "sending" row in the list at once,
 * uploads the attached video if there is one, posts the text with its quote, mentions and photos
 * (create_update_reply_v3), then swaps the row for the comment or reply the server returns. The
 * composer is cleared as soon as the reply is taken.
 */
class SendNewReplyUseCase @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val sendCommentUseCase: SendCommentUseCase,
    private val forumDateTimeUseCase: ForumDateTimeUseCase,
) {
    /**
     * getItemLocalId is called here for the sending row's id and is also passed on, so the final
     * reply item can take a fresh id from the same source. Nothing runs until the flow is
     * collected, and collecting it twice sends the reply twice.
     */
    operator fun invoke(
        topicId: Int,
        getItemLocalId: () -> Long,
        contentPagerUiState: TopicRepliesPagerUiState,
        sendNewReplyUiData: SendNewReplyUiData,
        fieldValue: TextFieldValue,
        mentionedUsernames: ImmutableList<MentionUserData>,
    ): Flow<SendNewReplyProgressState> = flow {
        // The request parts are read before the composer is reset, which clears them in place.
        val requestData = sendNewReplyUiData.dataForSendApi
        val repliedItem = requestData.repliedItem
        val quotedContent = requestData.quotedContentRequestDataPart
        // toList copies the attachments, so the filters below still see them after resetData
        // empties the composer's list.
        val attachedItems = requestData.attachedItems.toList()
        val currentUser = DataManager.instance.getCurrentUser()
        // Without a current user the name and avatar are empty. The name is trimmed before its
        // short form is built for the row.
        val authorName = currentUser?.displayName.orEmpty().trim()
        // The row id is the sending prefix, a hyphen and a fresh local id; a local id of 42 gives
        // the prefix followed by -42.
        val sendingItemId = "$PREFIX_ID_SENDING_NEW_REPLY-${getItemLocalId()}"
        // Only the plain text is kept; mentions are sent separately in mentionedUsernames.
        val newCommentContent = AnnotatedString(fieldValue.text)

        // The row appears before any network work, showing the attachment count and a fixed note.
        // The same id is used later to remove or replace it.
        contentPagerUiState.insertOrReplaceSendingItem(
            sendingItemId = sendingItemId,
            repliedItem = repliedItem,
            authorName = authorName,
            authorAvatar = currentUser?.avatar.orEmpty(),
            authorShortName = TopicMediaUtils.getAuthorShortName(authorName),
            newCommentContent = newCommentContent,
            attachmentCount = attachedItems.size,
            noteText = "sending..."
        )
        // The composer is cleared before the upload or the post. A later failure removes the row
        // but leaves the composer empty.
        sendNewReplyUiData.resetData()
        emit(SendNewReplyProgressState.SendingNewReply())

        // Only one video is allowed per reply; it goes up to the video library first and the reply
        // carries its id.
        var videoId = ""
        // Only the first video is read; any further Video entries are not sent.
        val video = attachedItems.filterIsInstance<TopicAttachedMediaUiData.Video>().firstOrNull()
        if (video != null) {
            emit(
                SendNewReplyProgressState.SendingNewReply(
                    isUploadingVideo = true,
                    videoTotal = 1,
                    uploadingVideoPosition = 1
                )
            )
            // uploadVideo resumes only while its continuation is active, so a callback that
            // arrives after cancellation is ignored.
            val (uploadedId, errorMessage) = uploadVideo(video.filePath)
            // A null or blank id counts as a failed upload: the row is removed and the flow ends
            // without posting. A null error becomes an empty message.
            if (uploadedId.isNullOrBlank()) {
                contentPagerUiState.removeSendingItem(sendingItemId)
                emit(SendNewReplyProgressState.Failure(errorMessage.orEmpty()))
                return@flow
            }
            videoId = uploadedId
            emit(
                SendNewReplyProgressState.SendingNewReply(
                    isUploadingVideo = false,
                    videoTotal = 1,
                    uploadingVideoPosition = 1,
                    uploadedSuccessVideoCount = 1
                )
            )
        }
        // Photos are sent with the post as file paths; attachments that are neither Video nor
        // Photo are not sent.
        val photoPaths = attachedItems.filterIsInstance<TopicAttachedMediaUiData.Photo>()
            .map { it.photoFilePath }

        // A reply always belongs to a root comment: the replied comment itself, or the parent of
        // the replied reply.
        val repliedCommentId = when (repliedItem) {
            is ReplyContentItem.Comment -> repliedItem.commentId.toString()
            is ReplyContentItem.Reply -> repliedItem.parentCommentId.toString()
            // With no replied item the id is empty, and the post becomes a new top-level comment.
            // A reply to a reply whose parentCommentId is 5 sends "5".
            null -> ""
        }

        // Emitting from inside collect is allowed because both run in this flow's coroutine.
        // videoTime is set only when a video id exists.
        sendCommentUseCase(
            authKey = DataManager.authKey,
            topicId = topicId.toString(),
            repliedCommentId = repliedCommentId,
            quoteContentRequestData = quotedContent,
            newCommentContent = newCommentContent,
            mentions = mentionedUsernames,
            videoId = videoId,
            videoTime = if (videoId.isNotBlank()) PostReplyConstants.DEFAULT_VIDEO_TIME else "",
            action = PostReplyConstants.ACTION_CREATE_UPDATE_REPLY_V3,
            createType = PostReplyConstants.CREATE_TYPE_REPLY,
            listOfAttachmentPhoto = photoPaths,
        ).collect { state ->
            when (state) {
                is ApiState.Loading -> Unit

                is ApiState.Error -> {
                    // Every API error removes the row. A 404 code is reported as TopicDeleted
                    // instead of a plain failure.
                    contentPagerUiState.removeSendingItem(sendingItemId)
                    if (state.apiCode == 404) {
                        emit(SendNewReplyProgressState.TopicDeleted)
                    } else {
                        emit(SendNewReplyProgressState.Failure(state.message))
                    }
                }

                is ApiState.Success -> {
                    val data = state.data
                    val newReply = data.newReplyResponse
                    // The reply path needs both a replied item and a reply in the response.
                    // Otherwise the result is handled as a new comment, and scrollToCommentId is
                    // null when that comment's id is missing or not numeric.
                    if (repliedItem != null && newReply != null) {
                        contentPagerUiState.addNewReplyUiItem(
                            getNewItemIdBlock = getItemLocalId,
                            sendingItemUiId = sendingItemId,
                            repliedItem = repliedItem,
                            newReplyResponse = newReply,
                            currentUser = currentUser,
                            appContext = appContext,
                            getTimeStampValue = forumDateTimeUseCase::getTimeStampValue,
                            convertTimeStampToElapsedTimeStr = { timeStamp, _ ->
                                forumDateTimeUseCase.getElapsedTime(timeStamp)
                            }
                        )
                    } else {
                        // Both branches replace the sending row by its id. The elapsed-time lambda
                        // ignores its second argument and formats from the timestamp alone.
                        contentPagerUiState.addNewCommentUiItem(
                            sendingItemUiId = sendingItemId,
                            newCommentResponse = data.newCommentResponse,
                            scrollToCommentId = data.newCommentResponse?.id?.toLongOrNull(),
                            currentUser = currentUser,
                            getTimeStampValue = forumDateTimeUseCase::getTimeStampValue,
                            convertTimeStampToElapsedTimeStr = { timeStamp, _ ->
                                forumDateTimeUseCase.getElapsedTime(timeStamp)
                            }
                        )
                    }
                    // Success is emitted only after the list has been updated, so the collector
                    // already finds the new item in place.
                    emit(SendNewReplyProgressState.Success(data))
                }
            }
        }
    }

    /**
     * Uploads the video file to the video library; gives its new id, or null with the error.
     */
    private suspend fun uploadVideo(path: String): Pair<String?, String?> =
        suspendCancellableCoroutine { continuation ->
            KIOBunnyUploadManager.shared.sendVideo(appContext, path, BunnyLibrary.video) { id, error ->
                if (continuation.isActive) continuation.resume(id to error)
            }
        }
}
