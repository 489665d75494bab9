/*
 * Builds a TopicDetailsUiData for the topic screen from the first non-null topic in a
 * topic-details response. The public toUiData extension reads each field with null-safe defaults
 * and hands three jobs to private helpers: choosing the elapsed-time text, deciding the owned or
 * viewed state against the current user from DataManager, and merging attachments. Mentions are
 * parsed from the content first, and that one result both annotates the content and is stored on
 * the UI model.
 */
package com.dranelia.method.ui.forum.topic.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.domain.usecase.forum.ForumDateTimeUseCase
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.VideoDetails
import com.dranelia.method.model.forum.GetTopicDetailsResponse
import com.dranelia.method.ui.forum.model.ReactionsComposeUiData
import com.dranelia.method.ui.forum.model.TopicTagData
import com.dranelia.method.ui.forum.model.parseMentionResponseToUiData
import com.dranelia.method.ui.forum.model.parseToContentAnnotatedString
import com.dranelia.method.ui.forum.model.toReactionUiData
import com.dranelia.method.ui.forum.model.toUiData
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.utils.DataManager

import kotlinx.collections.immutable.toImmutableList

private fun convertDateTimeResponseToUiText(
    timeStamp: Long,
    dateTimeStr: String,
    forumDateTimeUseCase: ForumDateTimeUseCase,
    dateTimeConverter: DateTimeConverter
): String {
    // Prefers the numeric timestamp. The date string is parsed with the pattern "dd MMM yyyy" only
    // when the timestamp is zero or negative, and the text is empty when both are missing.
    return when {
        timeStamp > 0 -> {
            forumDateTimeUseCase.getElapsedTime(timeStamp)
        }

        dateTimeStr.isNotBlank() -> {
            forumDateTimeUseCase.getElapsedTime(
                dateTimeConverter.convertDateTimeStringToInterval(dateTimeStr, "dd MMM yyyy")
            )
        }

        else -> ""
    }
}

private fun getTopicDetailsState(topicResponse: TopicResponse?): TopicDetailsState {
    if (topicResponse == null) return TopicDetailsState.NONE
    // Ownership is checked before the viewed flag, so a topic the current user wrote is IS_OWNED
    // even if it was viewed. A null author id never matches.
    if (topicResponse.authorInfo?.id != null && topicResponse.authorInfo?.id == DataManager.getInstance().currentUser?.id) {
        return TopicDetailsState.IS_OWNED
    }
    // Only an isViewed value that converts to exactly 1 counts as viewed; a null or any other
    // value gives NONE.
    return if (topicResponse.isViewed?.toInt() == 1){
        TopicDetailsState.VIEWED
    }else TopicDetailsState.NONE
}

private fun getListOfAttachment(
    photos: ArrayList<String>?,
    videos: ArrayList<VideoDetails>?
): List<TopicDetailsAttachmentData> {
    val newVideos = videos.orEmpty()
        .map {
            val videoImage = it.videoImage.orEmpty()
            val videoUrl = it.videoUrl.orEmpty()
            // Videos without a URL are dropped, but a missing preview image is kept as an empty
            // string.
            return@map if (videoUrl.isNotBlank()) {
                TopicDetailsAttachmentData.Video(videoImage, videoUrl)
            } else null
        }
        .filterNotNull()

    val newPhotos = photos.orEmpty()
        .filter { it.isNotBlank() }
        .map { TopicDetailsAttachmentData.Image(it) }

    // Videos come before images in the combined list.
    return ArrayList<TopicDetailsAttachmentData>().apply {
        addAll(newVideos)
        addAll(newPhotos)
    }
}

fun GetTopicDetailsResponse.toUiData(
    forumDateTimeUseCase: ForumDateTimeUseCase,
    dateTimeConverter: DateTimeConverter
): TopicDetailsUiData {
    val topicResponse = this.topics?.filterNotNull()?.firstOrNull()
    val authorName = topicResponse?.authorInfo?.displayName.orEmpty().trim()
    // Mentions are resolved against the raw content and then passed to the content parser, so both
    // use the same text.
    val authorInfo = topicResponse?.mentions.parseMentionResponseToUiData(
        topicResponse?.content.orEmpty()
    )
    val content =
        parseToContentAnnotatedString(topicResponse?.content.orEmpty(), authorInfo)
    val hashTags = ArrayList<TopicTagData>()
    topicResponse?.tags.orEmpty().forEach {
        // A tag whose conversion returns null is skipped, and the loop goes on to the next tag.
        val hashTag = it.toUiData() ?: return@forEach
        hashTags.add(hashTag)
    }
    val title = AnnotatedString.fromHtml(topicResponse?.title.orEmpty().trim())
    val authorId = topicResponse?.authorInfo?.id.orEmpty().trim()
    val avatarProfile = topicResponse?.authorInfo?.avatar.orEmpty()
        .replace("http://", "https://")
    val avatarShortLabel = TopicMediaUtils.getAuthorShortName(authorName)
    // A missing timestamp becomes 0 and stays 0 after scaling, which makes
    // convertDateTimeResponseToUiText fall back to the date string; for example, 1700000000
    // becomes 1700000000000.
    val createdTimeStamp = (topicResponse?.timestamp.orZero() * 1000L)
    val createdTimeStr = topicResponse?.date.orEmpty().trim()
    val createdAt = convertDateTimeResponseToUiText(
        createdTimeStamp,
        createdTimeStr,
        forumDateTimeUseCase,
        dateTimeConverter
    )
    val detailsState = getTopicDetailsState(topicResponse)
    val isSubscribed = topicResponse?.subscribed ?: false
    val listOfTags = hashTags.toImmutableList()
    val listOfAttachment = getListOfAttachment(
        topicResponse?.attachments?.images,
        topicResponse?.attachments?.videos
    ).toImmutableList()
    // Without a topic, default reaction data is used and the reply count below falls back to zero.
    val reactionsData = (topicResponse?.let { it.toReactionUiData() })
        ?: ReactionsComposeUiData()
    val totalComment = topicResponse?.numberOfComments ?: 0


    return TopicDetailsUiData(
        title = title,
        authorId = authorId,
        authorAvatar = avatarProfile,
        authorShortName = avatarShortLabel,
        authorName = authorName,
        dateTime = createdAt,
        state = detailsState,
        topicContent = content,
        mentions = authorInfo,
        tags = listOfTags,
        isSubscribed = isSubscribed,
        listOfAttachment = listOfAttachment,
        reactionsData = reactionsData,
        numberOfReplies = totalComment
    )
}
