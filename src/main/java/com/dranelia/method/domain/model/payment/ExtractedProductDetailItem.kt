/*
 * Models the outcome of extracting one billing product: Success carries price texts, currency and
 * the Play Billing ProductDetails, while Failed keeps only the id and name.
 */
package com.dranelia.method.domain.model.payment

import com.android.billingclient.api.ProductDetails

/**
 * Callers can read productId without first matching the subtype.
 */
sealed class ExtractedProductDetailItem {
    abstract val productId: String

    data class Success(
        override val productId: String,
        val name: String,
        val isSubscription: Boolean = false,
        val currencySymbol: String,
        val currencyCode: String,
        val priceText: String = "",
        val salePriceText: String = "",
        val totalPriceText: String = "",
        val priceAmount: Long = 0L,
        val priceSeparator: String = "",
        val saveAmountText: String = "",
        val productDetails: ProductDetails,
        val trialPeriod: String = "",
    ) : ExtractedProductDetailItem()

    /**
     * Holds no ProductDetails, so no price fields exist for this case.
     */
    data class Failed(
        override val productId: String,
        val name: String,
    ) : ExtractedProductDetailItem()
}
