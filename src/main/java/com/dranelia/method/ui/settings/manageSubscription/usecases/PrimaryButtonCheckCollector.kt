/*
 * Turns billing purchase states into button events: each state it receives goes to
 * getPrimaryButtonInfo, along with whether the current subscription is yearly, and the resulting
 * pair is forwarded to the wrapped collector.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import kotlinx.coroutines.flow.FlowCollector

internal class PrimaryButtonCheckCollector(
    private val impl: SubscriptionInformationUseCaseImpl,
    private val currentSubscription: SubscriptionType,
    private val collector: FlowCollector<Pair<ManageSubscriptionButtonType, String>>
) : FlowCollector<BillingQueryPurchaseState> {
    override suspend fun emit(value: BillingQueryPurchaseState) {
        collector.emit(
            impl.getPrimaryButtonInfo(
                value,
                currentSubscription == SubscriptionType.YEARLY
            )
        )
    }
}
