/*
 * Picks which subscription products to offer for the current plan and streams the result as
 * ApiState values into the given collector. The fetch goes through BillingHelper, failures become
 * Error states through SubscriptionOffersCatch, and results are converted by
 * SubscriptionOffersCollector.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.BillingHelper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

class SubscriptionOffersLoader(
    private val type: SubscriptionType, private val useCase: SubscriptionInformationUseCaseImpl
) {

    suspend operator fun invoke(flow: FlowCollector<ApiState<List<SubscriptionOfferUiData>>>) {
        // FREE offers both plans, MONTHLY offers only yearly, and any other type offers none.
        val productList = when (type) {
            SubscriptionType.FREE -> {
                listOf("com.dranelia.method.3.month.subscription", "com.dranelia.method.3.yearly")
            }
            SubscriptionType.MONTHLY -> {
                listOf("com.dranelia.method.3.yearly")
            }
            else -> {
                listOf()
            }
        }
        // Cleared before branching, so the early return also leaves the shared list empty.
        useCase.extractProductDetailsList.clear()
        if (productList.isEmpty()) {
            flow.emit(ApiState.Success(listOf()))
            return
        }

        BillingHelper.instance.fetchProductDetails(productList).catch { e ->
            SubscriptionOffersCatch().invoke(this, e)
        }.collect(
            SubscriptionOffersCollector(flow, useCase)
        )
    }

}
