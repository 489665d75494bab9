/*
 * Converts forum response models into ReplyContentItem.Comment and ReplyContentItem.Reply UI
 * items, and returns null for items that cannot be shown. All four converters take the same path:
 * read the id, build author and time data through the two injected timestamp lambdas, build the
 * reaction state, set the isOwned flag, pull out mention ranges and annotate the text, then gather
 * the attachments. The reply converters first run the raw content through parseContentResponse,
 * which splits quote markup into quoted text and the reply's own text and takes the root comment
 * id from the last quote tag. A reply whose root id differs from the expected parent is dropped.
 * Built items use ids of the form "comment-<id>" or "reply-<id>".
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.core.text.HtmlCompat
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.AttachmentData
import com.dranelia.method.model.NewReplyResponse
import com.dranelia.method.model.ReplyPost
import com.dranelia.method.model.forum.CommentResponse
import com.dranelia.method.model.forum.MentionResponse
import com.dranelia.method.model.forum.ReplyResponse
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Prefixes for item ids in the reply list; the converters below write their ids as the same
 * "comment" or "reply" text followed by "-" and the numeric id, so "comment-42" for comment 42.
 */
const val PREFIX_ID_LOADING_REPLY = "loading-replies"
const val PREFIX_ID_LOAD_COMMENT_ERROR = "load-comment-error"
const val PREFIX_ID_LOAD_REPLY_ERROR = "load-replies-error"
const val PREFIX_ID_VIEW_MORE_REPLIES = "view-more-replies"
const val PREFIX_ID_LOAD_MORE_COMMENT = "load-more-comment"
const val PREFIX_ID_SENDING_NEW_REPLY = "sending-new-reply"
const val PREFIX_ID_COMMENT = "comment"
const val PREFIX_ID_REPLY = "reply"

/**
 * Builds a top-level comment item from a ReplyPost. Both lambdas get the timestamp multiplied by
 * 1000 and the trimmed date string; one returns the stored timestamp and the other the
 * elapsed-time text.
 */
fun ReplyPost.toCommentItemData(
    currentUser: User?,
    getTimeStampValue: (timeStamp: Long, dateValStr: String) -> Long,
    convertTimeStampToElapsedTimeStr: (timeStamp: Long, dateValStr: String) -> String
): ReplyContentItem.Comment? {
    // The id arrives as a string, so a null or non-numeric value such as "12a" makes the whole
    // post return null and it is left out.
    val id = this.id?.toLongOrNull() ?: return null
    // Missing author fields become empty strings, so the short name is built from "" when there is
    // no display name.
    val authorData = TopicAuthorAndTimeData(
        authorId = (this.authorInfo?.id ?: "").trim(),
        authorName = (this.authorInfo?.displayName ?: "").trim(),
        authorAvatarUrl = this.authorInfo?.avatar?.trim().orEmpty().ifBlank {
            this.avatar?.trim().orEmpty()
        }.replace("http://", "https://"),
        authorAvatarShortName = TopicMediaUtils.getAuthorShortName((this.authorInfo?.displayName ?: "").trim()),
        elapsedTimeValue = convertTimeStampToElapsedTimeStr(
            this.timestamp.orZero() * 1000, (this.date ?: "").trim()
        ),
        timeStamp = getTimeStampValue(
            this.timestamp.orZero() * 1000, (this.date ?: "").trim()
        )
    )
    // distinct runs on the raw values before mapping, so repeated raw types collapse; null entries
    // and values that toTopicReactionEnum maps to null are dropped, and a null list gives an empty
    // list.
    val listTopicReaction = this.reactionTypeList
        ?.distinct()
        ?.mapNotNull {
            it?.toTopicReactionEnum()
        }?.toImmutableList()
        ?: emptyList<TopicReactionEnum>().toImmutableList()
    // Visible count and list start equal to the server values and localReaction is null, so the UI
    // first shows server state until a local reaction changes the visible fields.
    val topicReactionData = ReactionsComposeUiData(
        localReaction = null,
        remoteReactionCount = this.numberOfLikes.orZero(),
        remoteReaction = this.currentReactionType?.toTopicReactionEnum()
            ?: TopicReactionEnum.NONE,
        visibleReactionCount = this.numberOfLikes.orZero(),
        remoteListOfReactions = listTopicReaction,
        visibleListOfReactions = listTopicReaction
    )
    // Admins always get true; other users get true when their id equals the author id, compared
    // untrimmed here.
    val isAllowToReport = when {
        currentUser?.isAdmin == true -> true
        else -> {
            currentUser?.id == this.authorInfo?.id
        }
    }
    val commentContent = this.content.orEmpty()
    // Mentions are checked against the untrimmed content because their start and end offsets index
    // into that exact string.
    val commentMentionsUiData = this.mentions.parseMentionResponseToUiData(commentContent)
    val contentUiData = parseToContentAnnotatedString(commentContent, commentMentionsUiData)
    val images = arrayListOf<String>()
    val videos = arrayListOf<TopicReplyVideoUiData>()
    // Fills the two local lists in place; they are copied into immutable lists when the item is
    // built.
    this.attachments.parseAttachmentResponse(images, videos)
    // quoteContentRequestData wraps the full content as "[quote quote=<id>]…[/quote]", the same
    // markup that parseContentResponse later reads to find a reply's root comment.
    return ReplyContentItem.Comment(
        itemUiId = "comment" + "-" + id.toString(),
        commentId = id,
        isOwned = isAllowToReport,
        authorAndTime = authorData,
        commentContent = contentUiData,
        mentionedUsers = commentMentionsUiData,
        quoteContentRequestData = "[quote quote=${this.id}]${commentContent}[/quote]",
        reactionData = topicReactionData,
        numberOfReplies = this.numberOfReplies.orZero(),
        attachImages = images.toImmutableList(),
        attachVideos = videos.toImmutableList(),
    )
}

/**
 * Appends to the lists passed in and returns nothing; a null AttachmentData adds nothing.
 */
private fun AttachmentData?.parseAttachmentResponse(
    images: MutableList<String>,
    videos: MutableList<TopicReplyVideoUiData>
) {
    // A video is kept when it has either a url or a thumbnail, so one with only a thumbnail still
    // shows, with an empty url.
    this?.videos.orEmpty().forEach { video ->
        if (video == null || (video.videoUrl.isNullOrBlank() && video.videoImage.isNullOrBlank()))
            return@forEach
        videos.add(
            TopicReplyVideoUiData(
                videoId = video.videoId.orEmpty().trim(),
                videoUrl = video.videoUrl.orEmpty().trim(),
                thumbnailUrl = video.videoImage.orEmpty().trim()
            )
        )
    }
    // Blank or null image urls are skipped; the rest are stored trimmed.
    this?.images.orEmpty().forEach { image ->
        if (image.isNullOrBlank())
            return@forEach
        images.add(image.trim())
    }
}

/**
 * Same steps as the ReplyPost converter, but the id is already numeric, so only a null id returns
 * null.
 */
fun CommentResponse.toCommentItemData(
    currentUser: User?,
    getTimeStampValue: (timeStamp: Long, dateValStr: String) -> Long,
    convertTimeStampToElapsedTimeStr: (timeStamp: Long, dateValStr: String) -> String
): ReplyContentItem.Comment? {
    val id = this.id ?: return null
    val authorData = TopicAuthorAndTimeData(
        authorId = (this.authorInfo?.id ?: "").trim(),
        authorName = (this.authorInfo?.displayName ?: "").trim(),
        authorAvatarUrl = (this.authorInfo?.avatar ?: "").trim().ifBlank {
            this.avatar?.trim().orEmpty()
        }.replace("http://", "https://"),
        authorAvatarShortName = TopicMediaUtils.getAuthorShortName((this.authorInfo?.displayName ?: "").trim()),
        elapsedTimeValue = convertTimeStampToElapsedTimeStr(
            this.timeStamp.orZero() * 1000, (this.date ?: "").trim()
        ),
        timeStamp = getTimeStampValue(
            this.timeStamp.orZero() * 1000,
            (this.date ?: "").trim()
        )
    )
    val listTopicReaction =
        this.reactionTypeList?.distinct()?.mapNotNull { it?.toTopicReactionEnum() }?.toImmutableList()
            ?: emptyList<TopicReactionEnum>().toImmutableList()
    val topicReactionData = ReactionsComposeUiData(
        localReaction = null,
        remoteReactionCount = this.numberOfLikes.orZero(),
        remoteReaction = this.currentReactionType?.toTopicReactionEnum()
            ?: TopicReactionEnum.NONE,
        visibleReactionCount = this.numberOfLikes.orZero(),
        remoteListOfReactions = listTopicReaction,
        visibleListOfReactions = listTopicReaction
    )
    val isAllowToReport = when {
        currentUser?.isAdmin == true -> true
        else -> {
            currentUser?.id == this.authorInfo?.id
        }
    }
    val commentContent = this.content.orEmpty()
    val commentMentionsUiData = this.mentions.parseMentionResponseToUiData(commentContent)
    val contentUiData = parseToContentAnnotatedString(commentContent, commentMentionsUiData)
    val images = arrayListOf<String>()
    val videos = arrayListOf<TopicReplyVideoUiData>()
    this.attachments.parseAttachmentResponse(images, videos)
    return ReplyContentItem.Comment(
        itemUiId = "comment" + "-" + id.toString(),
        commentId = id,
        isOwned = isAllowToReport,
        authorAndTime = authorData,
        commentContent = contentUiData,
        mentionedUsers = commentMentionsUiData,
        quoteContentRequestData = "[quote quote=${id}]${commentContent}[/quote]",
        reactionData = topicReactionData,
        numberOfReplies = this.numberOfReplies.orZero(),
        attachImages = images.toImmutableList(),
        attachVideos = videos.toImmutableList(),
    )
}

/**
 * Turns raw mention offsets into ranges over commentContent, keeping the response order; a null
 * list gives an empty list.
 */
fun List<MentionResponse?>?.parseMentionResponseToUiData(commentContent: String): ImmutableList<MentionItemData> {
    return mutableListOf<MentionItemData>()
        .apply {
            // The range includes the length because end is an exclusive substring index; for "hi
            // @bob" (length 7) an end of 7 is valid.
            val contentIndices = 0..commentContent.length
            this@parseMentionResponseToUiData.orEmpty().forEach {
                if (it == null) return@forEach
                val start = it.start ?: return@forEach
                val end = it.end ?: return@forEach
                // Drops out-of-text offsets and empty or reversed spans, so substring below cannot
                // throw.
                if (start !in contentIndices || end !in contentIndices || start >= end) return@forEach
                val mentionContent = commentContent.substring(start, end)
                // Only spans that start with "@" count; for "hi @bob" with start 3 and end 7 the
                // span is "@bob" and the stored range is 3..7, whose last value is the exclusive
                // end.
                if (!mentionContent.startsWith("@")) return@forEach
                // "@everyone" in any letter case becomes an EVERYONE mention, and every other span
                // becomes a USER mention with the response's userId, which may be null.
                add(
                    MentionItemData(
                        range = start..end,
                        userId = if (it.userId == null) null else it.userId,
                        type = if (mentionContent.lowercase() == "@everyone") MentionType.EVERYONE
                        else MentionType.USER
                    )
                )
            }
        }
        .toImmutableList()
}

/**
 * Builds a reply item from a freshly created reply. It returns null when the id is not numeric,
 * when no parent id is given, or when the root id in the content's quote tags is not that parent.
 */
fun NewReplyResponse.toReplyUiItemData(
    parentCommentId: Long?,
    currentUser: User?,
    getTimeStampValue: (timeStamp: Long, dateValStr: String) -> Long,
    convertTimeStampToElapsedTimeStr: (timeStamp: Long, dateValStr: String) -> String
): ReplyContentItem.Reply? {
    val id = this.id?.toLongOrNull() ?: return null
    if (parentCommentId == null)
        return null
    // Content is trimmed before parsing, so quote offsets and mention offsets refer to the parsed
    // comment text, not the raw response.
    val parseContentResponse = ((this.content ?: "").trim()).parseContentResponse(id)
    if (parseContentResponse.parentCommentId == null || parseContentResponse.parentCommentId != parentCommentId)
        return null
    // Unlike the comment converters, the avatar has no fallback to a second field.
    val authorData = TopicAuthorAndTimeData(
        authorId = (this.authorInfo?.id ?: "").trim(),
        authorName = (this.authorInfo?.displayName ?: "").trim(),
        authorAvatarUrl = (this.authorInfo?.avatar ?: "").trim().replace("http://", "https://"),
        authorAvatarShortName = TopicMediaUtils.getAuthorShortName((this.authorInfo?.displayName ?: "").trim()),
        elapsedTimeValue = convertTimeStampToElapsedTimeStr(
            this.timestamp.orZero() * 1000, (this.date ?: "").trim()
        ),
        timeStamp = getTimeStampValue(
            this.timestamp.orZero() * 1000, (this.date ?: "").trim()
        )
    )
    // A new reply starts with zero likes and no reactions rather than reading them from the
    // response.
    val topicReactionData = ReactionsComposeUiData(
        localReaction = null,
        remoteReactionCount = 0,
        remoteReaction = TopicReactionEnum.NONE,
        visibleReactionCount = 0,
        remoteListOfReactions = persistentListOf(),
        visibleListOfReactions = persistentListOf()
    )
    val isAllowToReport = when {
        currentUser?.isAdmin == true -> true
        else -> {
            currentUser?.id == this.authorInfo?.id
        }
    }
    val commentContent = parseContentResponse.commentContent
    val commentMentionsUiData = this.mentions.parseMentionResponseToUiData(commentContent)
    val contentUiData = parseToContentAnnotatedString(commentContent, commentMentionsUiData)
    // The repliedComment part from parseContentResponse is rendered from HTML into an annotated
    // string.
    val repliedContentUiData = parseRepliedContent(parseContentResponse.repliedComment)
    val images = arrayListOf<String>()
    val videos = arrayListOf<TopicReplyVideoUiData>()
    this.attachments.parseAttachmentResponse(images, videos)
    return ReplyContentItem.Reply(
        itemUiId = "reply" + "-" + id.toString(),
        commentId = id,
        parentCommentId = parentCommentId,
        isOwned = isAllowToReport,
        commentContent = contentUiData,
        mentionedUsers = commentMentionsUiData,
        quoteContentRequestData = parseContentResponse.quoteContentRequestData,
        repliedContent = repliedContentUiData,
        authorAndTime = authorData,
        reactionData = topicReactionData,
        attachImages = images.toImmutableList(),
        attachVideos = videos.toImmutableList()
    )
}

/**
 * Converts HTML to plain text in legacy mode, then tags every URL-like run with a NON_CLICK
 * annotation whose value is the matched text.
 */
private fun parseRepliedContent(responseRepliedContent: String): AnnotatedString {
    val repliedContentUiData = HtmlCompat.fromHtml(
        responseRepliedContent, HtmlCompat.FROM_HTML_MODE_LEGACY
    )
    return buildAnnotatedString {
        val spanned = repliedContentUiData
        val stringSpan = spanned.toString()
        append(stringSpan)
        val regex = Regex("(https?://|www\\.)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}(?:/[^\"'\\s]*)?")
        val urlMatchResults = regex.findAll(stringSpan)
        val startIndices = 0 until stringSpan.length
        val endIndices = 0..stringSpan.length
        urlMatchResults.forEach { urlMatchResult ->
            val start = urlMatchResult.range.first
            val end = urlMatchResult.range.last + 1
            // annotate only non-empty url ranges that lie inside the text
            if (start < end && start in startIndices && end in endIndices) {
                addStringAnnotation(
                    TopicAnnotation.NON_CLICK.value,
                    urlMatchResult.value,
                    urlMatchResult.range.first,
                    end
                )
            }
        }
    }
}

/**
 * Same steps as the NewReplyResponse converter, but the parent id is required. Author fields are
 * flat on the response, and reactions come from the response instead of starting empty.
 */
internal fun ReplyResponse.toReplyUiItemData(
    parentCommentId: Long,
    currentUser: User?,
    getTimeStampValue: (timeStamp: Long, dateValStr: String) -> Long,
    convertTimeStampToElapsedTimeStr: (timeStamp: Long, dateValStr: String) -> String
): ReplyContentItem.Reply? {
    val id = this.id ?: return null
    val parseContentResponse = ((this.content ?: "").trim()).parseContentResponse(id)
    // Replies whose last quote tag names another comment, or that have no quote tag, are not shown
    // under this parent.
    if (parseContentResponse.parentCommentId == null || parseContentResponse.parentCommentId != parentCommentId)
        return null
    val authorData = TopicAuthorAndTimeData(
        authorId = (this.authorId ?: "").trim(),
        authorName = (this.authorName ?: "").trim(),
        authorAvatarUrl = (this.avatar ?: "").trim().replace("http://", "https://"),
        authorAvatarShortName = TopicMediaUtils.getAuthorShortName((this.authorName ?: "").trim()),
        elapsedTimeValue = convertTimeStampToElapsedTimeStr(
            this.timeStamp.orZero() * 1000, (this.date ?: "").trim()
        ),
        timeStamp = getTimeStampValue(
            this.timeStamp.orZero() * 1000,
            (this.date ?: "").trim()
        )
    )
    val listTopicReaction =
        this.reactionTypeList?.distinct()?.mapNotNull { it?.toTopicReactionEnum() }?.toImmutableList()
            ?: emptyList<TopicReactionEnum>().toImmutableList()
    val topicReactionData = ReactionsComposeUiData(
        localReaction = null,
        remoteReactionCount = this.numberOfLikes.orZero(),
        remoteReaction = this.currentReactionType?.toTopicReactionEnum()
            ?: TopicReactionEnum.NONE,
        visibleReactionCount = this.numberOfLikes.orZero(),
        remoteListOfReactions = listTopicReaction,
        visibleListOfReactions = listTopicReaction
    )
    // Here both ids are trimmed before the comparison, unlike the other converters.
    val isAllowToReport = when {
        currentUser?.isAdmin == true -> true
        else -> {
            currentUser?.id?.trim() == this.authorId?.trim()
        }
    }
    val commentContent = parseContentResponse.commentContent
    val commentMentionsUiData = this.mentions.parseMentionResponseToUiData(commentContent)
    val contentUiData = parseToContentAnnotatedString(commentContent, commentMentionsUiData)
    val repliedContentUiData = parseRepliedContent(parseContentResponse.repliedComment)
    val images = arrayListOf<String>()
    val videos = arrayListOf<TopicReplyVideoUiData>()
    this.attachments.parseAttachmentResponse(images, videos)
    return ReplyContentItem.Reply(
        itemUiId = "reply" + "-" + id.toString(),
        commentId = id,
        parentCommentId = parentCommentId,
        isOwned = isAllowToReport,
        quoteContentRequestData = parseContentResponse.quoteContentRequestData,
        repliedContent = repliedContentUiData,
        authorAndTime = authorData,
        commentContent = contentUiData,
        mentionedUsers = commentMentionsUiData,
        reactionData = topicReactionData,
        attachImages = images.toImmutableList(),
        attachVideos = videos.toImmutableList()
    )
}

/**
 * Returns the root id, a quote payload wrapping the whole content under this reply's id, the
 * quoted text (third argument) and the text after the quotes (fourth argument).
 */
private fun String?.parseContentResponse(commentId: Long): ConvertQuoteContentResponse {
    val parentId = this.getRootCommentId()
    val quoteContentRequestData = "[quote quote=${commentId}]${this ?: ""}[/quote]"
    // Without any "[quote quote=<digits or spaces>]" tag, the quoted text is empty and the whole
    // content is kept as the reply text.
    if (Regex(
            "\\[quote quote=[\\d ]+]",
            RegexOption.DOT_MATCHES_ALL
        ).find(this ?: "") == null
    ) {
        return ConvertQuoteContentResponse(
            parentId,
            quoteContentRequestData,
            "",
            this ?: ""
        )
    }
    // Group 3 is the tail after the last "[/quote]" and group 2 is the text inside the last
    // repetition; for "[quote quote=7]hello[/quote]thanks" they are "thanks" and "hello".
    val matchResults = Regex(
        "((?:\\[quote quote=[\\d ]+])*(.*?)\\[/quote])*(.*)",
        RegexOption.DOT_MATCHES_ALL
    ).find(
        this ?: ""
    )
    var repliedContent = ""
    var smallReplyContent = ""
    try {
        // groups.size is 4 for this pattern (the whole match plus three groups), so len - 1 and
        // len - 2 pick groups 3 and 2.
        val len = matchResults?.groups?.size ?: 0
        val lastGroup = matchResults?.groups?.get(len - 1)
        if (lastGroup != null) {
            repliedContent = (lastGroup.value)
        }
        if (len > 1) {
            val onlySmallReplyGroup = matchResults?.groups?.get(len - 2)
            if (onlySmallReplyGroup != null) {
                smallReplyContent = (onlySmallReplyGroup.value)
            }
        }
    } catch (exception: Exception) {
        exception.printDebugStackTrace()
    }
    return ConvertQuoteContentResponse(
        parentId,
        quoteContentRequestData,
        smallReplyContent,
        repliedContent
    )
}

/**
 * Returns null for null content, for content with no "quote=<digits>" text, or when the digits do
 * not fit in a Long.
 */
private fun String?.getRootCommentId(): Long? {
    if (this == null) return null
    // id taken from the last quote tag in the content
    return Regex("quote=\\d+").findAll(this).lastOrNull()?.value
        ?.let { Regex("\\d+").find(it)?.value }
        ?.toLongOrNull()
}
