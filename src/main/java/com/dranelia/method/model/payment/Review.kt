/*
 * One entry of the response's reviews list, read by Gson; any field may be null.
 */
package com.dranelia.method.model.payment

import com.google.gson.annotations.SerializedName

data class Review(
    @SerializedName("name")
    val name: String?,
    @SerializedName("cover")
    val cover: String?,
    @SerializedName("review")
    val review: String?
)
