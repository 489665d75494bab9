/*
 * Holds the fields of a subscription-activation request, which Gson reads and writes under the key
 * named in each field's SerializedName annotation.
 */
package com.dranelia.method.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Action, device and package name default to fixed strings, so callers usually pass only email,
 * purchase identifiers and device key; refCode stays null unless given.
 */
data class MemberShipActivateSubscriptionRequest(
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
    @SerializedName("ref_code")
    val refCode: String? = null,
)
