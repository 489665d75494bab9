package com.dranelia.method.ui.settings.manageSubscription

/**
 * One plan offered on the manage subscription screen: its badge, plan and price, and the store
 * product and offer token a purchase or upgrade uses. isLoading marks the placeholder shown while
 * the store's prices load.
 */
data class SubscriptionOfferUiData(
    val isLoading: Boolean = false,
    val subIconType: SubscriptionIconType = SubscriptionIconType.PRO,
    val subscriptionType: SubscriptionType = SubscriptionType.FREE,
    val priceText: String = "",
    val productId: String = "",
    val offerToken: String = "",
)
