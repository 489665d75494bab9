/*
 * Gson maps the visits, referrals and earnings JSON keys into these nullable text fields.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class TrackingAffiliateResponse(
    @SerializedName("visits") val visits: String?,
    @SerializedName("referrals") val referrals: String?,
    @SerializedName("earnings") val earnings: String?
)
