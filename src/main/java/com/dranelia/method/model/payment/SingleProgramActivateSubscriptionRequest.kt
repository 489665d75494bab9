/*
 * Describes a subscription activation request whose properties Gson writes under the JSON keys in
 * each @SerializedName. The action, device and packageName properties default to fixed values, so
 * callers mostly pass only the purchase identifiers.
 */
package com.dranelia.method.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every property without a default, paymentIntentId included, must be named when constructing.
 * Gson leaves a null refCode out of the JSON unless the Gson instance is set to serialize nulls.
 */
data class SingleProgramActivateSubscriptionRequest(
    @SerializedName("action")
    val action: String = "activate_subscription",

    @SerializedName("activate")
    val email: String,

    @SerializedName("device")
    val device: String = "android",

    @SerializedName("subscription_id")
    val subscriptionId: String,

    @SerializedName("transaction_id")
    val transactionId: String,

    @SerializedName("order_id")
    val orderId: String,

    @SerializedName("user_device_key")
    val userDeviceKey: String,

    @SerializedName("package_name")
    val packageName: String = "com.dranelia.method",

    // Optional: Referral code if applied
    @SerializedName("ref_code")
    val refCode: String? = null,

    @SerializedName("payment_intent_id")
    val paymentIntentId: String
)
