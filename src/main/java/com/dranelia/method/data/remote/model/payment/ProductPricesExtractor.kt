package com.dranelia.method.data.remote.model.payment

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow

/**
 * Maps billing-library ProductDetails to app items; the pay wall variant emits through a Flow and
 * defaults isCheckSale to true.
 */
interface ProductPricesExtractor {
    /**
     * Extracts prices from [productDetailsList].
     */
    fun extractPrices(productDetailsList: List<ProductDetails>): List<ExtractedProductDetails>

    /**
     * Extracts pay wall items for [requestList] from [productDetailsList].
     */
    fun extractForPayWall(
        requestList: List<PayWallProductDetailsRequest>,
        productDetailsList: List<ProductDetails>,
        isCheckSale: Boolean = true

    ): Flow<List<ExtractedProductDetailItem>>
}
