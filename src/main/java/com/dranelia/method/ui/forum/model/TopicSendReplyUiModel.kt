package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/*************** mention ******************/

// Mention tag for everyone
const val TAG_EVERYONE = "@Everyone"

// Prefixes of mention item IDs
const val PREFIX_ID_MENTION_EVERYONE = "mention_everyone-"
/**
 * This is also a prefix of PREFIX_ID_MENTION_EVERYONE, so a startsWith check on it matches
 * everyone ids too; test the everyone prefix first.
 */
const val PREFIX_ID_MENTION_USER = "mention"

/**
 * Converts MentionItemData into MentionedUserData, the model to include user info and show mention
 *
 * @return MentionedUser, or null if the item has neither a user id nor the everyone type
 */
fun MentionItemData.toMentionedUserData(itemId: String, displayName: String): MentionUserData? {
    // An EVERYONE item with a null userId gets "0", while a blank non-null userId is kept as is.
    // Any other type with a null or blank userId yields null and drops the mention.
    return if (userId.isNullOrBlank() && type != MentionType.EVERYONE) null else MentionUserData(
        itemId = itemId,
        userId = userId ?: "0",
        type = type,
        tagRange = range,
        displayName = displayName,
    )
}
/*************** end mention ******************/

/**
 * UI model class for showing sending reply data to backend
 *
 * @property replyToCommentId reply to comment id
 * @property repliedAuthor replied comment author
 * @property repliedContent replied comment content
 * @property attachedItems list of attached media such as image or video
 */
data class TopicSendReplyUiModel(
    val replyToCommentId: Long? = null,

    val itemIdOfRepliedItem: Int = 0,
    val repliedAuthor: String = "",
    val repliedContent: AnnotatedString = AnnotatedString(""),
    val attachedItems: ImmutableList<TopicAttachedMediaUiData> = persistentListOf(),

    /**
     * Text for the video being uploaded.
     */
    val uploadingVideoText: String = ""
)
