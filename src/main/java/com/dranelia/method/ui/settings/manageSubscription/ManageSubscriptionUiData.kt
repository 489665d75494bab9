package com.dranelia.method.ui.settings.manageSubscription

import com.dranelia.method.common.compose.utils.ScreenStateV2

/**
 * The manage subscription screen: whether its data is loading, shown or failed, the user's plan,
 * the content built from the user record and the store, and the message of a failed load.
 */
data class ManageSubscriptionUiData(
    val loadState: ScreenStateV2 = ScreenStateV2.LOADING,
    val subscriptionType: SubscriptionType = SubscriptionType.FREE,
    val data: ManageSubscriptionData = ManageSubscriptionData(),
    val errorMessage: String? = null,
)
