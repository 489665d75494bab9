/*
 * Converts topic, author and hashtag responses into search UI data, replacing each null with an
 * empty string, zero, false or a default object. TopicResponse.toUiData drives the conversion and
 * hands the author, tags and attachments to the helpers below.
 */
package com.dranelia.method.ui.forum.search

import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.model.AuthorInfo
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.model.VideoDetails
import com.dranelia.method.ui.forum.model.TopicReactionEnum
import com.dranelia.method.ui.forum.model.toTopicReactionEnum
import com.dranelia.method.ui.forum.utils.TopicMediaUtils

/**
 * numberOfLikes takes the total reaction count. A null reaction type, or one the mapper turns into
 * null, becomes NONE.
 */
fun TopicResponse.toUiData(): SearchForumUiData {
    return SearchForumUiData(
        id = id,
        title = title.orEmpty(),
        currentReactionType = currentReactionType?.toTopicReactionEnum()
            ?: TopicReactionEnum.NONE,
        numberOfLikes = numberOfReactions.orZero(),
        signUpChallengePost = isChallengeTopic ?: false,
        listReactionsType = listOfReactionTypes?.filterNotNull().orEmpty(),
        numberOfComments = numberOfComments.orZero(),
        forum = forum.orEmpty(),
        forumId = forumId,
        isSticky = isSticky ?: false,
        authorInfo = authorInfo?.toUiData() ?: AuthorInfoUiData(),
        content = content.orEmpty(),
        timestamp = timestamp ?: 0L,
        status = status,
        subscribe = subscribed ?: false,
        attachments = getListOfAttachment(
            photos = attachments?.images,
            videos = attachments?.videos
        ),
        tags = tags?.mapNotNull {
            // Null tags are dropped, and the result is never null even though the field allows it.
            it?.toUiData()
        }.orEmpty(),
        isViewed = isViewed ?: 0
    )
}

/**
 * An id that is not numeric becomes null. The short name is built from the display name, or from
 * an empty string when the name is null.
 */
fun AuthorInfo.toUiData() = AuthorInfoUiData(
    id = id?.toIntOrNull(),
    name = displayName.orEmpty(),
    shortName = TopicMediaUtils.getAuthorShortName(displayName.orEmpty()),
    avatar = avatar.orEmpty(),
)

/**
 * The arguments are positional, so their order must match the TagsUiData constructor.
 */
fun HashTagResponse.toUiData() = TagsUiData(tagId, name, subscribed)

// Videos without a URL and blank photo paths are skipped; videos come before photos.
private fun getListOfAttachment(
    photos: List<String?>?,
    videos: List<VideoDetails?>?
): List<TopicAttachmentsUiData> {
    // The lambda parameter shadows the list name and stands for one VideoDetails. A missing
    // preview image keeps the video, with an empty frame path.
    val videos = videos?.mapNotNull { videos ->
        val firstFrame = videos?.videoImage.orEmpty()
        val videoPath = videos?.videoUrl.orEmpty()
        if (videoPath.isBlank()) return@mapNotNull null
        TopicAttachmentsUiData.Videos(firstFrame, videoPath)
    }.orEmpty()
    val photos = photos?.mapNotNull { photo ->
        if (photo.isNullOrBlank()) return@mapNotNull null
        TopicAttachmentsUiData.Images(photo)
    }.orEmpty()
    // Example: videos [v1, v2 with a blank URL] and photos [a, "", b] give [v1, a, b].
    return buildList {
        addAll(videos)
        addAll(photos)
    }
}
