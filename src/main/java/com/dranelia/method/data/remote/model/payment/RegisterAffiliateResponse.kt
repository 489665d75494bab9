/*
 * Gson response model that maps a nullable referral_url field to referralLink.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class RegisterAffiliateResponse(
    @SerializedName("referral_url")
    val referralLink: String?,
)
