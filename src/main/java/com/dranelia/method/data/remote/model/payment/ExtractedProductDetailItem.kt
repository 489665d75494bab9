/*
 * Represents the outcome of extracting one billing product: Success holds the Play ProductDetails
 * with display price fields, Failed keeps only the id and name, and the sealed type lets callers
 * branch exhaustively with when.
 */
package com.dranelia.method.data.remote.model.payment

import com.android.billingclient.api.ProductDetails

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
        val trialPeriod: String = ""
    ) : ExtractedProductDetailItem()

    data class Failed(
        override val productId: String,
        val name: String
    ) : ExtractedProductDetailItem()
}
