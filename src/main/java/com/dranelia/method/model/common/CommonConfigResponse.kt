/*
 * Gson model of a shared configuration object; every property is nullable, so any key absent from
 * the JSON deserializes to null.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class CommonConfigResponse(
    @SerializedName("affiliate_dashboard_url") val affiliateDashboardUrl: String?,
    @SerializedName("offer_details") val offerDetails: List<OfferDetailsResponse>?,
    @SerializedName("challenge_campaign") val challengeEventResponse: ChallengeEventResponse?,
    @SerializedName("announcement") val announcement: AnnouncementResponse?,
)
