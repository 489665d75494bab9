/*
 * Gson-parsed response with an affiliate tracking object and a list of referral activities; both
 * are nullable, since Gson leaves missing JSON fields null.
 */
package com.dranelia.method.data.remote.model.payment

import com.google.gson.annotations.SerializedName

data class GetReferralStatisticResponse(
    @SerializedName("tracking_affiliate")
    val trackingAffiliate: TrackingAffiliateResponse?,
    @SerializedName("referral_activity")
    val referralActivities: List<ReferralActivityResponse>?
)
