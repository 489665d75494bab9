/*
 * Gson model of one forum comment or reply as the server returns it. Nearly every field is
 * nullable, so readers must handle absent values, and the reaction, like and reply counts come
 * back as plain numbers with no checks.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.AttachmentData
import com.dranelia.method.model.AuthorInfo
import com.google.gson.annotations.SerializedName

/**
 * isParent, numberOfReplies and authorInfo have no default, so building one in code must pass
 * them. isEmpty is true only when avatar, author display name and content are all null or blank; a
 * comment with only attachments or a title still counts as empty.
 */
data class CommentResponse(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("is_parent")
    val isParent: Boolean?,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("current_reaction_type")
    val currentReactionType: Int? = null,

    @SerializedName("number_of_likes")
    val numberOfLikes: Int? = null,

    @SerializedName("reactions_type")
    val reactionTypeList: List<Int>? = null,

    @SerializedName("number_of_replies")
    val numberOfReplies: Int?,

    @SerializedName("author")
    val author: String? = null,

    @SerializedName("avatar")
    val avatar: String? = null,

    @SerializedName("author_info")
    val authorInfo: AuthorInfo?,

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("timestamp_utc")
    val timeStamp: Long? = null,

    @SerializedName("attachments")
    val attachments: AttachmentData? = null,

    @SerializedName("list_user_mentions")
    val mentions: List<MentionResponse>? = null
) {
    // Helper property to determine if comment is empty
    val isEmpty: Boolean
        get() = avatar.isNullOrBlank() &&
                authorInfo?.displayName.isNullOrBlank() &&
                content.isNullOrBlank()
}
