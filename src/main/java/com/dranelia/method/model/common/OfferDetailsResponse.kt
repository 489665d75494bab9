/*
 * Describes one offer entry from the common configuration's offer list, with nested per-screen
 * custom data.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class OfferDetailsResponse(
    @SerializedName("minimum_version") val minimumVersion: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("discount") val discount: String?,
    @SerializedName("content") val content: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("start_date") val startDate: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("start_countdown_date") val startCountDownDate: String?,
    @SerializedName("custom_data") val customData: CustomDataConfigResponse?,
)
