/*
 * Holds rewards screen settings that Gson maps from JSON, with each snake_case key bound to a
 * nullable property.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

/**
 * The JSON key content fills rewardsContentHtml, so renaming the property leaves the JSON format
 * unchanged.
 */
data class RewardsScreenConfigResponse(
    @SerializedName("rewards_url")
    val rewardsUrl: String?,
    @SerializedName("content")
    val rewardsContentHtml: String?,
    @SerializedName("share_url")
    val rewardsShareUrl: String?,
    @SerializedName("discount")
    val discount: String?,
)
