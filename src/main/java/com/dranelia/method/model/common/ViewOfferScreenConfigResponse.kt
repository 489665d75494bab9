/*
 * Holds view offer screen texts mapped from JSON by Gson, with discount_text bound to discountText
 * and every field nullable.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class ViewOfferScreenConfigResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("discount")
    val discount: String?,
    @SerializedName("discount_text")
    val discountText: String?,
    @SerializedName("description")
    val description: String?,
)
