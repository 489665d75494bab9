/*
 * Gson-mapped reward summary; the approved and pending amounts are nullable strings, so callers
 * must null-check and parse them before doing arithmetic.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class Reward(
    @SerializedName("approved_amount")
    val approved_amount: String?,
    @SerializedName("giftcard_image")
    val giftcard_image: String?,
    @SerializedName("pending_amount")
    val pending_amount: String?,
    @SerializedName("rewards_link")
    val rewards_link: String?
)
