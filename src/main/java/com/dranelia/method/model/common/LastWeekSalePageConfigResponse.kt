/*
 * Holds title, discount and description strings for the last-week sale page, each null when
 * absent.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class LastWeekSalePageConfigResponse(
    @SerializedName("title") val title: String?,
    @SerializedName("discount_text") val discountText: String?,
    @SerializedName("description") val description: String?
)
