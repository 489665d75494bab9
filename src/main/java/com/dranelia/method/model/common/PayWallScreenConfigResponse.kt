/*
 * Paywall screen settings: two sale-page text blocks and a list of subscription products, each
 * optional in the JSON.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class PayWallScreenConfigResponse(
    @SerializedName("last_week_sale_page") val lastWeekSalePage: LastWeekSalePageConfigResponse?,
    @SerializedName("sale_page") val salePage: SalePageConfigResponse?,
    @SerializedName("products") val products: List<SubscriptionConfigResponse>?
)
