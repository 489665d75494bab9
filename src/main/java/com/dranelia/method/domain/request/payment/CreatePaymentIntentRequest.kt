/*
 * Describes a payment intent to create, serialized by Gson with the keys named in each annotation.
 */
package com.dranelia.method.domain.request.payment

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Both prices are plain Ints, and coupon defaults to null when omitted.
 */
data class CreatePaymentIntentRequest(
    @SerializedName("plan_name") val planName: String,
    @SerializedName("ids_list") val planIds: List<Int>,
    @SerializedName("origin_price") val originPrice: Int,
    @SerializedName("price") val price: Int,
    @SerializedName("currency") val currency: String,
    @SerializedName("coupon") val coupon: String? = null,
): BaseRequest()
