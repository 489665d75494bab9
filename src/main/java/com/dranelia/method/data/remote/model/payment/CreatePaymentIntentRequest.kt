/*
 * Gson request body for creating a payment intent, serialized with the snake_case keys below and
 * extending BaseRequest.
 */
package com.dranelia.method.data.remote.model.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class CreatePaymentIntentRequest(
    @SerializedName("plan_name") val planName: String,
    @SerializedName("ids_list") val planIds: List<Int>,
    @SerializedName("origin_price") val originPrice: Int,
    @SerializedName("price") val price: Int,
    @SerializedName("currency") val currency: String,
    @SerializedName("coupon") val coupon: String? = null
) : BaseRequest()
