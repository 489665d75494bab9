/*
 * Fetches "subs" purchases from the BillingHelper singleton and turns each purchase state into a
 * primary-button event on the calling collector. Upstream fetch errors are handed to
 * purchaseErrorHandler.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.BillingHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

internal suspend fun FlowCollector<Pair<ManageSubscriptionButtonType, String>>.primaryButtonCheckFlowBuilder(
    impl: SubscriptionInformationUseCaseImpl,
    currentSubscription: SubscriptionType
) {
    BillingHelper.getInstance()
        .fetchPurchases("subs")
        .catch(purchaseErrorHandler())
        .collect(
            PrimaryButtonCheckCollector(
                impl = impl,
                currentSubscription = currentSubscription,
                collector = this
            )
        )
}
