/*
 * Gson decodes one forum reply into nullable properties, renaming several keys, such as author to
 * authorId and display_name to authorName; every field defaults to null when its key is missing.
 */
package com.dranelia.method.model.forum

import com.dranelia.method.model.AttachmentData
import com.google.gson.annotations.SerializedName

data class ReplyResponse(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("author")
    val authorId: String? = null,
    @SerializedName("isCoach")
    val isCoach: Boolean? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("display_name")
    val authorName: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("timestamp")
    val timeStamp: Long? = null,
    @SerializedName("current_reaction_type")
    val currentReactionType: String? = null,
    @SerializedName("number_of_likes")
    val numberOfLikes: Int? = null,
    @SerializedName("reactions_type")
    val reactionTypeList: List<Int>? = null,
    @SerializedName("number_of_comment")
    val numberOfComments: Int? = null,
    @SerializedName("attachments")
    val attachments: AttachmentData? = null,
    @SerializedName("list_user_mentions")
    val mentions: List<MentionResponse>? = null,
) {
    /**
     * True only when all three of avatar, authorName and content are null, empty or whitespace, so
     * a reply with just a title or attachments still counts as empty.
     */
    fun isEmpty(): Boolean = avatar.isNullOrBlank() && authorName.isNullOrBlank() && content.isNullOrBlank()
}
