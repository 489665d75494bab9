/*
 * Holds one tag read through Gson: a term id, a name and a subscription value stored as a nullable
 * Int.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class HashTagResponse(

    @SerializedName(value = "term_id")
    val tagId: Int?,
    @SerializedName(value = "name")
    val name: String?,
    @SerializedName(value = "subscribed")
    var subscribed: Int?,
)
