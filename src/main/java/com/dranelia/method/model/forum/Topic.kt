/*
 * Gson model pairing a topic's id with its comment count, both nullable.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("number_of_comment")
    val numberOfComment: Int?
)
