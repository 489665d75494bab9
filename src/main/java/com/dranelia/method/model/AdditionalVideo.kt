/*
 * Gson-mapped video entry whose title and URL may be null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class AdditionalVideo(
    @SerializedName("title") val title: String?,
    @SerializedName("url") val url: String?)
