/*
 * Maps billing product-detail events to UI states for the subscription offers list. Loading and
 * Error events pass straight through as ApiState values. On Success, prices are extracted with the
 * extractor from the use case's lazyPricesExtractor, added to the use case's shared
 * extractProductDetailsList, and mapped to offer cards for two known product IDs.
 * SubscriptionOffersLoader clears that shared list before each fetch, so it holds only the current
 * fetch's prices.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.billing.BillingProductDetails
import kotlinx.coroutines.flow.FlowCollector

/**
 * Serves as the terminal collector of the fetched flow and forwards each converted state to the
 * wrapped collector.
 */
class SubscriptionOffersCollector(
    private val flowCollector: FlowCollector<ApiState<List<SubscriptionOfferUiData>>>,
    private val useCase: SubscriptionInformationUseCaseImpl
) :
    FlowCollector<BillingProductDetails> {
    override suspend fun emit(value: BillingProductDetails) {
        when (value) {
            BillingProductDetails.Loading -> {
                flowCollector.emit(ApiState.Loading)
            }
            is BillingProductDetails.Error -> {
                flowCollector.emit(ApiState.Error(message = value.message))
            }
            is BillingProductDetails.Success -> {
                val details = value.details
                // Extraction runs once per Success event, and its results feed both the shared
                // list and the cards below.
                val extractedPrices = useCase.lazyPricesExtractor.get().extractPrices(details)
                // Added before filtering, so the shared list also keeps prices for product IDs
                // that get no offer card.
                useCase.extractProductDetailsList.addAll(extractedPrices)
                val resultSubscriptionOffers =
                    extractedPrices.mapNotNull {
                        // Only these two IDs produce cards, and the price text gets a period
                        // suffix. For example, priceText "$4.99" on the monthly ID becomes
                        // "$4.99/Month".
                        when (it.productId) {
                            "com.dranelia.method.3.month.subscription" -> {
                                SubscriptionOfferUiData(
                                    isLoading = false,
                                    subIconType = SubscriptionIconType.PRO,
                                    subscriptionType = SubscriptionType.MONTHLY,
                                    priceText = it.priceText + "/Month",
                                    productId = it.productId,
                                    offerToken = it.offerToken
                                )
                            }
                            "com.dranelia.method.3.yearly" -> {
                                SubscriptionOfferUiData(
                                    isLoading = false,
                                    subIconType = SubscriptionIconType.PRO,
                                    subscriptionType = SubscriptionType.YEARLY,
                                    priceText = it.priceText + "/Year",
                                    productId = it.productId,
                                    offerToken = it.offerToken
                                )
                            }
                            else -> {
                                // Unknown IDs are dropped by mapNotNull rather than raising an
                                // error.
                                null
                            }
                        }
                    }
                // Success is emitted even if no returned ID matched, giving an empty list. Cards
                // keep the order of the extracted prices.
                flowCollector.emit(ApiState.Success(resultSubscriptionOffers))
            }
        }

    }
}
