/*
 * Builds a forum comment or reply request from editor input, sends it through ForumRepository and
 * returns its progress as a flow. The quote and the new text are joined into one body, and blank
 * optional ids become null. A successful response is converted to SendReplyUseCaseData.
 */
package com.dranelia.method.domain.usecase.forum

import androidx.compose.ui.text.AnnotatedString

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SendReplyUseCaseData
import com.dranelia.method.ui.forum.model.toUiData

import javax.inject.Inject

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class SendCommentUseCase @Inject constructor(private val forumRepository: ForumRepository) {
    operator fun invoke(
        authKey: String,
        topicId: String,
        repliedCommentId: String,
        quoteContentRequestData: String,
        newCommentContent: AnnotatedString,
        mentions: ImmutableList<MentionUserData>,
        videoId: String,
        videoTime: String,
        action: String,
        createType: String,
        listOfAttachmentPhoto: List<String>?,
    ): Flow<ApiState<SendReplyUseCaseData>> {
        // The quote text comes first with no separator, so "Q" + "hi" gives "Qhi". Interpolating
        // the AnnotatedString uses only its plain text, so styling is dropped and mentions are
        // sent separately.
        val apiBody = "$quoteContentRequestData$newCommentContent"
        // An empty or whitespace-only reply id, video id or video time is sent as null rather than
        // as a blank string.
        val verifiedRepliedCommentId = repliedCommentId.ifBlank { null }
        val verifiedVideoId = videoId.ifBlank { null }
        val verifiedVideoTime = videoTime.ifBlank { null }
        return forumRepository.sendCommentOrReply(
            videoTime = verifiedVideoTime,
            parent = topicId,
            replyTo = verifiedRepliedCommentId,
            authKey = authKey,
            content = apiBody,
            mentions = mentions,
            videoId = verifiedVideoId,
            action = action,
            createType = createType,
            photoPathList = listOfAttachmentPhoto,
        ).mapNotNull {
            // Only Success is transformed. Loading and Error are re-emitted as the same objects.
            when (it) {
                is ApiState.Loading -> it
                is ApiState.Error -> it
                is ApiState.Success -> ApiState.success(it.data.toUiData())
            }
        }
    }
}
