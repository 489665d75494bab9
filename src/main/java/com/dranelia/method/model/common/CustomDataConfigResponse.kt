/*
 * Groups optional per-screen configuration blocks, each a nested Gson model keyed by its JSON
 * screen name; a missing screen block yields null.
 */
package com.dranelia.method.model.common

import com.google.gson.annotations.SerializedName

data class CustomDataConfigResponse(
    @SerializedName("workouts_screen") val workoutsScreenConfig: WorkoutsScreenConfigResponse?,
    @SerializedName("rewards_screen") val rewardsScreenConfig: RewardsScreenConfigResponse?,
    @SerializedName("paywall_screen") val payWallScreenConfig: PayWallScreenConfigResponse?,
    @SerializedName("view_offer_screen") val viewOfferScreenConfig: ViewOfferScreenConfigResponse?
)
