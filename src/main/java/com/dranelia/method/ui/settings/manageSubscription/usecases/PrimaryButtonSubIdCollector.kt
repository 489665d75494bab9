/*
 * Picks the product ID for the primary button from billing states and writes it into a shared
 * reference. Loading changes nothing. An error falls back to the first non-blank entry of subIds.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.dranelia.method.utils.billing.BillingProductDetails

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class PrimaryButtonSubIdCollector(
    private val currentSubId: Ref.ObjectRef<String>,
    private val subIds: List<String>,
    private val isYearly: Boolean,
) : FlowCollector<BillingProductDetails> {

    override suspend fun emit(value: BillingProductDetails) {
        when (value) {
            is BillingProductDetails.Loading -> Unit
            is BillingProductDetails.Error -> currentSubId.element = subIds.find { it.isNotBlank() }.orEmpty()
            is BillingProductDetails.Success -> {
                // Yearly plans match the "P1Y" period and monthly plans match "P1M".
                val billingPeriod = when (isYearly) {
                    true -> "P1Y"
                    false -> "P1M"
                }
                // Take the first product that has an offer with the matching billing period
                for (detail in value.details) {
                    for (offer in detail.subscriptionOfferDetails.orEmpty()) {
                        offer.pricingPhases.pricingPhaseList
                            .find { it.billingPeriod == billingPeriod }
                            ?: continue
                        currentSubId.element = detail.productId
                        break
                    }

                    // A non-blank ID stops the product scan as well.
                    if (currentSubId.element.isNotBlank()) break
                }
            }
        }
    }
}
