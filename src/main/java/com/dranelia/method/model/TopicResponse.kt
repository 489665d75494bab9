/*
 * Holds one forum topic parsed from JSON by Gson. Gson matches each property to the key in its
 * SerializedName annotation, not to the Kotlin name, so number_of_likes fills numberOfReactions
 * and signup_challenge_post fills isChallengeTopic.
 */
package com.dranelia.method.model

import com.dranelia.method.model.forum.MentionResponse
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null instead of failing the
 * parse, and callers must handle null. The reaction count, current reaction, reaction types,
 * subscribed flag and attachments are var, so they can be changed in place after parsing.
 */
data class TopicResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("current_reaction_type")
    var currentReactionType: Int?,
    @SerializedName("number_of_likes")
    var numberOfReactions: Int?,
    @SerializedName("reactions_type")
    var listOfReactionTypes: List<Int>?,
    @SerializedName("number_of_comment")
    val numberOfComments: Int?,
    @SerializedName("forum")
    val forum: String?,
    @SerializedName("forum_id")
    val forumId: Int?,
    @SerializedName("is_sticky")
    val isSticky: Boolean?,
    @SerializedName("author_info")
    val authorInfo: AuthorInfo?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("voice")
    val voice: Int?,
    @SerializedName("posts")
    val posts: Int?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("timestamp")
    val timestamp: Long?,
    @SerializedName("last_update")
    val lastUpdate: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subscribed")
    var subscribed: Boolean?,
    @SerializedName("attachments")
    var attachments: AttachmentData?,
    @SerializedName("tags")
    val tags: List<HashTagResponse>?,
    @SerializedName("is_viewed")
    val isViewed: Int?,
    @SerializedName("signup_challenge_post")
    val isChallengeTopic: Boolean?,
    @SerializedName("avatar")
    val avatar: String?,
    @SerializedName("list_user_mentions")
    val mentions: List<MentionResponse>?
)
