/*
 * Gson model for a tag with its term_id and name, plus a mutable integer subscribed value that can
 * change after parsing.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Tags(

 @SerializedName("term_id") val tagId: Int?,
 @SerializedName("name") val name: String?,
 @SerializedName("subscribed") var subscribed: Int?
)
