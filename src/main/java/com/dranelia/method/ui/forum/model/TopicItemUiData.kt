/*
 * Turns a forum topic response into the immutable item model that the forum tab shows. The
 * converter trims the author fields and passes the elapsed time text and timestamp to lambdas the
 * caller supplies. It also collects reactions, dedupes attachments, picks an ownership state and
 * can build a challenge sign-up block. Topic content goes through parseToContentAnnotatedString,
 * which renders the HTML and adds mention and URL string annotations on top. Mentions are
 * annotated first, so any URL that overlaps one is skipped. Tag responses are converted separately
 * by toUiData, which drops incomplete tags.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString
import com.dranelia.method.ui.forum.topic.model.TopicDetailsAttachmentData
import com.dranelia.method.ui.forum.topic.model.TopicDetailsState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import android.content.Context
import androidx.compose.ui.text.fromHtml
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.countAppearances
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.extensions.primitiveData.indexOfNthSubstring
import com.dranelia.method.common.dataHelper.extensions.primitiveData.orZero
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.config.ChallengeEventData
import com.dranelia.method.model.HashTagResponse
import com.dranelia.method.model.TopicResponse
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import kotlinx.collections.immutable.toImmutableList

/**
 * UI model for one topic. itemId comes from the caller's id generator, and ownState, tags,
 * attachments, the deleting flag and the challenge block default to empty or off.
 */
data class TopicItemUiData(
    override val itemId: Int,
    val topicId: Int,
    val forumId: Int,
    val authorAndTime: TopicAuthorAndTimeData,
    val ownState: TopicDetailsState = TopicDetailsState.NONE,
    val title: AnnotatedString,
    val content: AnnotatedString,
    val isSubscribed: Boolean,
    val reactionData: ReactionsComposeUiData,
    val numberOfComments: Int,
    val tags: ImmutableList<TopicTagData> = persistentListOf(),
    val listOfAttachment: ImmutableList<TopicDetailsAttachmentData> = persistentListOf(),
    val isDeleting: Boolean = false,
    val signupChallengeState: ChallengeSignUpData? = null
) : ForumTabItemData

/**
 * Returns null only when the topic id is missing. Otherwise newItemId is invoked exactly once, at
 * the end, so skipped responses use up no id. Both time lambdas get the scaled timestamp and the
 * trimmed date string.
 */
fun TopicResponse.toForumUiData(
    newItemId: () -> Int,
    currentUser: User?,
    context: Context,
    challengeConfigData: ChallengeEventData? = null,
    getTimeStampValue: (Long, String) -> Long,
    convertTimeStampToElapsedTimeStr: (Long, String) -> String
): TopicItemUiData? {
    val topicId = this.id ?: return null
    val author = this.authorInfo
    val topicAvt: String = this.avatar.ifNullOrBlank {
        this.authorInfo?.avatar.orEmpty()
    }.trim().replace("http://", "https://")
    val authorName: String = this.authorInfo?.displayName.orEmpty().trim()
    val topicDate: String = this.date.orEmpty().trim()
    // Scales the raw value by 1000, so 42 becomes 42000; a missing timestamp gives 0.
    val timeStamp = this.timestamp.orZero() * 1000L
    val authorId = this.authorInfo?.id.orEmpty().trim()
    val authorShortName = TopicMediaUtils.getAuthorShortName(authorName)
    val elapsedTimeStr = convertTimeStampToElapsedTimeStr.invoke(
        timeStamp,
        topicDate
    )
    val elapsedTimeLongValue = getTimeStampValue.invoke(
        timeStamp,
        topicDate
    )
    val authorItemUiData = TopicAuthorAndTimeData(
        authorId = authorId,
        authorName = authorName,
        authorAvatarUrl = topicAvt,
        authorAvatarShortName = authorShortName,
        elapsedTimeValue = elapsedTimeStr,
        timeStamp = elapsedTimeLongValue,
        date = topicDate,
    )
    val reactNum = this.numberOfReactions.orZero()
    // Duplicates are removed before mapping, and types with no enum match are dropped. Each known
    // reaction therefore appears at most once.
    val reactions = this.listOfReactionTypes
        .orEmpty()
        .asSequence()
        .filterNotNull()
        .distinct()
        .map { it.toTopicReactionEnum() }
        .filterNotNull()
        .toList()
        .toImmutableList()
    // A missing current reaction, or one with no enum match, falls back to NONE.
    val myReaction = this.currentReactionType
        ?.toTopicReactionEnum()
        ?: TopicReactionEnum.NONE
    val reactionsComposeUiData = ReactionsComposeUiData(
            null,
            myReaction,
            reactNum,
            reactNum,
            reactions,
            reactions
        )
    // Ownership wins over the viewed flag, so an owner's already viewed topic stays IS_OWNED. A
    // null user id never counts as the owner.
    val topicState = when {
        currentUser?.id != null && currentUser.id == author?.id -> {
            TopicDetailsState.IS_OWNED
        }

        this.isViewed == 1 -> {
            TopicDetailsState.VIEWED
        }

        else -> TopicDetailsState.NONE
    }
    // Videos are collected before images and share one seen set. A URL listed as both a video and
    // an image yields only a Video entry, and repeated or blank URLs are dropped.
    val attachments = mutableListOf<TopicDetailsAttachmentData>()
    val uniqueImgMap: MutableSet<String> = hashSetOf()
    this.attachments?.videos?.forEach {
        val videoUrl = it?.videoUrl
        if (!videoUrl.isNullOrBlank() &&
            uniqueImgMap.add(videoUrl)
        ) {
            attachments.add(TopicDetailsAttachmentData.Video(videoUrl = videoUrl, thumbnailUrl = it?.videoImage.orEmpty()))
        }
    }
    this.attachments?.images?.forEach {
        if (!it.isNullOrBlank() && uniqueImgMap.add(it)) attachments.add(TopicDetailsAttachmentData.Image(url = it))
    }

    // Built only for challenge topics. The description uses the post button caption, then the
    // period title, then the bundled string, moving on whenever one is null or blank.
    val challengeSignUpData = if (this.isChallengeTopic == true) {
        val signupState = when (currentUser?.isSignedUpChallengeEvent == true) {
            true -> ChallengeEventState.SIGNED_UP
            else -> ChallengeEventState.UNSIGNED_UP
        }
        val periodTitle = challengeConfigData?.challengePeriod?.title
        val content = challengeConfigData?.forumPostButtonCaption.ifNullOrBlank {
            periodTitle.ifNullOrBlank {
                context.getString(R.string.new_years_challenge)
            }
        }
        val challengeTitle = context.getString(R.string.dranelia_method)
        ChallengeSignUpData(
            caption = challengeTitle,
            description = content,
            state = signupState
        )
    } else {
        null
    }
    val contentOriginal = this.content.orEmpty()
    // forumId falls back to 1 when absent. The title is rendered from HTML without the newline
    // conversion that the content gets.
    return TopicItemUiData(
        itemId = newItemId.invoke(),
        topicId = topicId,
        forumId = this.forumId ?: 1,
        authorAndTime = authorItemUiData,
        ownState = topicState,
        title = AnnotatedString.fromHtml((this.title.orEmpty()).trim()),
        // replace "\n" to html representation while converting original string to annotated one
        content = parseToContentAnnotatedString(
            contentOriginal,
            parsedMentions = this.mentions.parseMentionResponseToUiData(
                contentOriginal
            )
        ),
        isSubscribed = this.subscribed == true,
        reactionData = reactionsComposeUiData,
        numberOfComments = this.numberOfComments.orZero(),
        tags = this.tags.orEmpty().mapNotNull { it.toUiData() }.toImmutableList(),
        listOfAttachment = attachments.toImmutableList(),
        signupChallengeState = challengeSignUpData
    )
}

/**
 * Returns null for a null response, a missing id or a blank name. A name with no # anywhere gets
 * one prefixed, so "kotlin" becomes "#kotlin", while "a#b" stays as it is.
 */
fun HashTagResponse?.toUiData(): TopicTagData? = this?.let { nonNullObj ->
    val tagId = nonNullObj.tagId
    val tagName = nonNullObj.name
    when {
        tagId == null || tagName.isNullOrBlank() -> {
            null
        }

        else -> {
            TopicTagData(
                tagId = tagId,
                name = if (tagName.contains("#")) tagName else "#$tagName",
                subscribed = nonNullObj.subscribed,
            )
        }
    }
}

/**
 * Renders the content as HTML, then adds string annotations on top. Mentions come first and their
 * ranges are recorded; then URLs found in the plain text are added unless they touch those ranges.
 * All offsets point into the rendered text, not the raw content.
 */
fun parseToContentAnnotatedString(
    responseContent: String,
    parsedMentions: ImmutableList<MentionItemData>
): AnnotatedString {
    // HTML collapses whitespace, so newlines become <br> and spaces become &nbsp; to survive
    // fromHtml.
    val convertedString = responseContent
        .replace("\n", "<br>")
        .replace(" ", "&nbsp;")
    val htmlAnnotatedString = AnnotatedString.fromHtml(convertedString)
    val urlSuccessRanges = mutableListOf<IntRange>()
    val builderResult = AnnotatedString.Builder()
    builderResult.append(htmlAnnotatedString)
    // plain text of the converted content, with non-breaking spaces turned back into ordinary ones
    val builderStr = htmlAnnotatedString.text.replace('\u00A0', ' ')

    // A start must be a real index, while an exclusive end may equal the length: for length 10, a
    // start of 9 and an end of 10 are both accepted.
    val contentIndicesRange = responseContent.indices
    val contentBoundsRange = 0..responseContent.length

    parsedMentions.forEach {
        val startIndex = it.range.first
        val endIndex = it.range.last

        // Mention ranges use last as an exclusive end, so for content "hi @Ann x" the range 3..7
        // gives "@Ann". Ranges shorter than two characters, ranges out of bounds and text not
        // starting with @ are skipped.
        if (startIndex + 1 >= endIndex ||
            startIndex !in contentIndicesRange || endIndex !in contentBoundsRange
        ) {
            return@forEach
        }

        val displayStr = responseContent.substring(startIndex, endIndex).takeIf { strLead ->
            strLead.startsWith("@")
        } ?: return@forEach

        // fromHtml drops markup, so raw offsets need not match the rendered text. The mention is
        // found again in builderStr as the same numbered occurrence of its text, counting the
        // appearances before startIndex.
        val mentionRangeIndexGoal = responseContent.countAppearances(displayStr, 0, startIndex - 1) + 1
        val mentionStartIndex = builderStr.indexOfNthSubstring(displayStr, mentionRangeIndexGoal)
        // If the occurrence is not found, the mention is left unannotated and reserves no range
        // against URLs.
        if (mentionStartIndex != -1) {
            val mentionEndIndex = mentionStartIndex + displayStr.length
            // The range includes the index just past the mention, so a URL that begins right after
            // it is skipped too.
            val mentionRange: IntRange = mentionStartIndex..mentionEndIndex
            urlSuccessRanges.add(mentionRange)
            val builderDisplayStr = builderStr.substring(mentionStartIndex, mentionEndIndex)
            val strToUse = builderDisplayStr.substring(1)
            // @Everyone gets its own tag with an empty item. Other mentions put the user id in the
            // tag and use the name without @ as the item.
            if (builderDisplayStr == "@Everyone") {
                builderResult.addStringAnnotation(
                    TopicAnnotation.MENTION_EVERYONE.value,
                    "",
                    mentionStartIndex,
                    mentionEndIndex
                )
            } else {
                builderResult.addStringAnnotation(
                    "${TopicAnnotation.MENTION.value}-${it.userId}",
                    strToUse,
                    mentionStartIndex,
                    mentionEndIndex
                )
            }
        }
    }

    val builderIndicesRange = builderStr.indices
    val builderBoundsRange = 0..builderStr.length

    // Matching runs on text with ordinary spaces, since \s does not match non-breaking spaces.
    // Each &nbsp; is one character, so the offsets still line up with builderResult.
    Regex("(https?://|www\\.)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}(?:/[^\"'\\s]*)?").findAll(builderStr).forEach overMatches@{ matchResult ->
        val startIndex = matchResult.range.first
        val endIntIndex = matchResult.range.last + 1
        if (startIndex >= endIntIndex ||
            startIndex !in builderIndicesRange || endIntIndex !in builderBoundsRange
        ) {
            return@overMatches
        }

        // skip URLs overlapping an already annotated mention
        if (urlSuccessRanges.any {
                startIndex in it || endIntIndex in it
            }
        ) {
            return@overMatches
        }

        // The annotation item is the matched URL text, and it spans the match up to its exclusive
        // end.
        builderResult.addStringAnnotation(
            TopicAnnotation.URL.value,
            matchResult.value,
            matchResult.range.first,
            endIntIndex
        )
    }
    return builderResult.toAnnotatedString()
}
