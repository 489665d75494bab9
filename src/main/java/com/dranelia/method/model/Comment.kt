/*
 * Holds one comment as Gson reads it from the annotated JSON keys, with replies nested in children
 * so that a thread forms a tree.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * childrenLevel is the only var and has no SerializedName, so Gson maps it by its field name.
 */
data class Comment(
    @SerializedName("author")
    val author: String?,
    @SerializedName("author_id")
    val authorId: Int?,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("children") val children: ArrayList<Comment>?,
    @SerializedName("content") val content: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("is_dojo") val isDojo: Int?,
    @SerializedName("parent") val parent: String?,
    var childrenLevel: Int?,
)
