/*
 * Groups the per-screen config objects for the workouts, paywall, rewards and view-offer screens,
 * each defaulting to a fresh instance.
 */
package com.dranelia.method.domain.config

data class CustomDataConfigData(
    val workoutsScreenConfig: WorkoutsScreenConfigData = WorkoutsScreenConfigData(),
    val payWallScreenConfig: PayWallScreenConfigData = PayWallScreenConfigData(),
    val rewardsScreenConfig: RewardsScreenConfigData = RewardsScreenConfigData(),
    val viewOfferScreenConfig: ViewOfferScreenConfigData = ViewOfferScreenConfigData()
)
