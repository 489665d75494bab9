/*
 * Sealed, immutable UI models for one entry in a forum reply list: either a top-level comment or a
 * reply to one. Both share author and time, ownership, a deleting flag, content, mentions, quote
 * data and reactions through the abstract members. Comment adds a reply count, attachments and
 * preview items, while Reply adds a parent id and the replied-to text. Callers update reactions
 * through copyValues without needing to know which subtype they hold.
 */
package com.dranelia.method.ui.forum.model

import androidx.compose.ui.text.AnnotatedString

import com.dranelia.method.common.compose.dialog.PreviewUiItem

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Being sealed, a when over this type is exhaustive with just Comment and Reply.
 */
sealed class ReplyContentItem : ReplyListItem {

    abstract val authorAndTime: TopicAuthorAndTimeData

    abstract val isOwned: Boolean
    abstract val commentContent: AnnotatedString
    abstract val commentId: Long
    /**
     * Defaults to false in both subtypes, so a new item starts out not deleting.
     */
    abstract val isDeleting: Boolean
    abstract val mentionedUsers: ImmutableList<MentionItemData>
    abstract val quoteContentRequestData: String
    abstract val reactionData: ReactionsComposeUiData

    data class Comment(
        override val itemUiId: String,
        override val commentId: Long,
        override val isOwned: Boolean,
        override val isDeleting: Boolean = false,
        override val authorAndTime: TopicAuthorAndTimeData,
        override val commentContent: AnnotatedString,
        override val mentionedUsers: ImmutableList<MentionItemData> = persistentListOf(),
        override val quoteContentRequestData: String = "",
        override val reactionData: ReactionsComposeUiData = ReactionsComposeUiData(),
        val numberOfReplies: Int = 0,
        val attachImages: ImmutableList<String> = persistentListOf(),
        val attachVideos: ImmutableList<TopicReplyVideoUiData> = persistentListOf(),
        val previewUiItems: ImmutableList<PreviewUiItem> = persistentListOf(),
    ) : ReplyContentItem() {
        /**
         * The data-class copy keeps every other field, itemUiId included, and returns a new
         * instance while leaving this one unchanged.
         */
        override fun copyValues(newReactionData: ReactionsComposeUiData): ReplyContentItem {
            return copy(reactionData = newReactionData)
        }
    }

    data class Reply(
        override val itemUiId: String,
        override val commentId: Long,
        val parentCommentId: Long,
        override val isOwned: Boolean,
        override val isDeleting: Boolean = false,
        override val commentContent: AnnotatedString,
        override val mentionedUsers: ImmutableList<MentionItemData> = persistentListOf(),
        override val quoteContentRequestData: String = "",
        val repliedContent: AnnotatedString,
        override val authorAndTime: TopicAuthorAndTimeData,
        override val reactionData: ReactionsComposeUiData = ReactionsComposeUiData(),
        val attachImages: ImmutableList<String> = persistentListOf(),
        val attachVideos: ImmutableList<TopicReplyVideoUiData> = persistentListOf(),
    ) : ReplyContentItem() {
        override fun copyValues(newReactionData: ReactionsComposeUiData): ReplyContentItem {
            return copy(reactionData = newReactionData)
        }
    }

    /**
     * Returns the base type so a caller can swap the updated item into a list of mixed entries.
     */
    abstract fun copyValues(newReactionData: ReactionsComposeUiData): ReplyContentItem

}
