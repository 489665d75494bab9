/*
 * Gson response holding the created payment intent's ID, null when absent.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class CreatePaymentIntentResponse(
    @SerializedName("payment_intent_id") val paymentIntentId: String?
)
