/*
 * Routes each billing product-detail state to a PayWallViewModel call, using requests and
 * subscription and sale flags fixed at construction, so one instance serves one fetch; every
 * state, whatever its kind, ends with a submit-button refresh.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.utils.billing.BillingPurchaseDetailsState

import kotlinx.coroutines.flow.FlowCollector

class BillingDetailsCollector(
    private val pairIds: List<Pair<String, String>>,
    private val viewModel: PayWallViewModel,
    private val billingDetailRequests: List<PayWallProductDetailsRequest>,
    private val isSubscription: Boolean,
    private val isInSaleEvent: Boolean,
) : FlowCollector<BillingPurchaseDetailsState> {
    override suspend fun emit(state: BillingPurchaseDetailsState) {
        when (state) {
            is BillingPurchaseDetailsState.Loading -> {
                // Each pair shows its second ID unless that is blank, then falls back to the
                // first: ("a", " ") gives "a", ("a", "b") gives "b".
                val loadingIds = pairIds.map { it.second.ifBlank { it.first } }
                viewModel.showLoadingPurchaseDetails(loadingIds)
            }

            is BillingPurchaseDetailsState.Result -> {
                viewModel.readBillingProductDetails(
                    billingDetailRequests,
                    state,
                    isSubscription,
                    isInSaleEvent
                )
            }

            is BillingPurchaseDetailsState.Disconnected -> {
                viewModel.showPaymentDisconnect()
            }

            is BillingPurchaseDetailsState.Error -> {
                viewModel.showErrorForProductItems(
                    billingDetailRequests,
                    isSubscription = isSubscription
                ) {
                    it.reloadMessage
                }
            }
        }

        // Runs after every branch so the button follows loading, result, disconnect or error
        // alike.
        viewModel.updateSubmitBtnState()
    }
}
