/*
 * Describes one subscription offer mapped from JSON by Gson, pairing a regular and a sale product
 * ID with their descriptions.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

/**
 * The key subscription_id_android fills originalProductId, and all seven fields may be null.
 */
data class SubscriptionConfigResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("cycle")
    val cycle: Int?,
    @SerializedName("subscription_id_android")
    val originalProductId: String?,
    @SerializedName("sale_subscription_id")
    val saleProductId: String?,
    @SerializedName("discount")
    val discount: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("sale_description")
    val saleDescription: String?,
)
