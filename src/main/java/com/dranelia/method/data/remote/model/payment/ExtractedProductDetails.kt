/*
 * Bundles one product's id, its Play billing ProductDetails, a price text and an offer token into
 * an immutable value.
 */
package com.dranelia.method.data.remote.model.payment

import com.android.billingclient.api.ProductDetails

data class ExtractedProductDetails(
    val productId: String,
    val productDetails: ProductDetails,
    val priceText: String,
    val offerToken: String
)
