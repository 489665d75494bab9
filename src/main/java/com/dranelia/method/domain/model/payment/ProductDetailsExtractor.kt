/*
 * Declares a contract that matches paywall product requests against Play Billing product details
 * and emits the extracted items as a flow.
 */
package com.dranelia.method.domain.model.payment

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow

interface ProductDetailsExtractor {
    fun extract(
        requestList: List<PayWallProductDetailsRequest>,
        productDetailsList: List<ProductDetails>,
        isCheckSale: Boolean = true,
    ): Flow<List<ExtractedProductDetailItem>>
}
