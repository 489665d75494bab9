/*
 * Applies each subscription query state to the view model.
 */
package com.dranelia.method.ui.dashboard.payment

import com.dranelia.method.model.login.ByPass
import com.dranelia.method.model.login.LOGIN_BYPASS
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import kotlinx.coroutines.flow.FlowCollector

private class SubscriptionPurchaseCollector(val model: BackgroundPaymentViewModel) :
    FlowCollector<BillingQueryPurchaseState> {
    override suspend fun emit(value: BillingQueryPurchaseState) {
        // The token upload runs only when LOGIN_BYPASS equals ByPass.FALSE's value. The
        // unhandled-subscription check runs for every state, after the upload.
        if (LOGIN_BYPASS == ByPass.FALSE.value) {
            model.updatePurchasedSubTokens(value)
        }
        model.checkUnhandledSubscription(value)
    }
}
