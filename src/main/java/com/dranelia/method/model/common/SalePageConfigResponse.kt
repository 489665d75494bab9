/*
 * Carries sale page texts for Gson; any key absent from the JSON leaves its field null.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class SalePageConfigResponse(
    @SerializedName("title")
    val title: String?,
    @SerializedName("discount_text")
    val discountText: String?,
    @SerializedName("highlight")
    val highlight: String?,
)
