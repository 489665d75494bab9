/*
 * Gson model for one forum in a subscription listing: post and topic counts, subscribed flag,
 * last-update text and description.
 */
package com.dranelia.method.data.remote.model.forum

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so missing keys stay null; the admin_only key maps
 * to isAdmin.
 */
data class ForumSubscriptionResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("total_posts")
    val totalPosts: Int? = null,
    @SerializedName("total_topics")
    val totalTopics: Int? = null,
    @SerializedName("subscribed")
    val subscribed: Boolean? = null,
    @SerializedName("last_update")
    val lastUpdate: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("admin_only")
    val isAdmin: Boolean? = null
)
