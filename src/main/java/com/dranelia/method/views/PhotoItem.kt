/*
 * Gson-mapped photo record: a url, a date string and optional pixel width and height, all
 * nullable.
 */
package com.dranelia.method.views

import com.google.gson.annotations.SerializedName

data class PhotoItem(
    @SerializedName("url") val url: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("width") val width: Int? = null,
    @SerializedName("height") val height: Int? = null
)
