/*
 * Forum page request; device defaults to "android", so callers pass only page and tab.
 */
package com.dranelia.method.model.forum

import com.google.gson.annotations.SerializedName

data class ForumDataRequest(
    @SerializedName("page")
    val page: Int,

    @SerializedName("tab")
    val tab: Int,

    @SerializedName("device")
    val device: String = "android"
)
