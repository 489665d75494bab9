/*
 * Describes one reply as read by Gson: its content, modification and post dates, a numeric
 * timestamp, author data, attachments and mentioned users.
 */
package com.dranelia.method.model

import com.dranelia.method.model.forum.MentionResponse
import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable val defaulting to null, so a key missing from the JSON leaves that
 * property null; authorId is read from post_author.
 */
data class NewReplyResponse(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("modified")
    val modified: String? = null,

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("timestamp")
    val timestamp: Long? = null,

    @SerializedName("post_author")
    val authorId: String? = null,

    @SerializedName("author_info")
    val authorInfo: AuthorInfo? = null,

    @SerializedName("attachments")
    val attachments: AttachmentData? = null,

    @SerializedName("displayName")
    val displayName: String? = null,

    @SerializedName("user_email")
    val userEmail: String? = null,

    @SerializedName("list_user_mentions")
    val mentions: List<MentionResponse>? = null
)
