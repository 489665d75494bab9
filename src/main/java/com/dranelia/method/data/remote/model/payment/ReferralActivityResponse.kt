package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing JSON key becomes null instead of failing.
 */
data class ReferralActivityResponse(
    @SerializedName("referral_id")
    val referralId: String?,

    @SerializedName("amount")
    val amount: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("status")
    val status: String?,

    @SerializedName("date")
    val date: String?,
) {
    // True when every field of the response is null or blank; a getter, since Gson may build the
    // object without running the constructor
    val isEmpty: Boolean get() = referralId.isNullOrBlank() &&
            amount.isNullOrBlank() &&
            description.isNullOrBlank() &&
            status.isNullOrBlank() &&
            date.isNullOrBlank()
}
