/*
 * Holds the display values for the current subscription; every field has a default, so an empty
 * instance shows a free plan with blank text.
 */
package com.dranelia.method.ui.settings.manageSubscription

data class CurrentSubscriptionUiData(
   val subIconType: SubscriptionIconType = SubscriptionIconType.FREE,
   val subId: String = "",
   val subscriptionType: SubscriptionType = SubscriptionType.FREE,
   val priceText: String = "",
   val isTrial: Boolean = false,
   val endAtText: String = ""
)
