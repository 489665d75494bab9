/*
 * Mutable paywall state: configs, an optional email and two product lists looked up by product id.
 * The lists are val but mutable, so callers fill them in place. Each lookup returns the first
 * match, so later duplicates are ignored.
 */
package com.dranelia.method.ui.subscription.model

import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.domain.config.BillingProductConfigData

data class PayWallModelData(
    var email: String? = null,
    var subscriptionConfigData: List<BillingProductConfigData> = listOf(),
    var featureListConfigData: List<FeaturePageConfigData> = listOf(),
    val listOfOneTimeProduct: MutableList<OneTimeProductModelData> = mutableListOf(),
    val listOfSubscriptionProduct: MutableList<SubscriptionModelData> = mutableListOf(),
) {
    /**
     * Matches only originalProductId, so a sale id finds nothing here.
     */
    fun getOneTimeProductData(productId: String) =
        listOfOneTimeProduct.firstOrNull {
            it.originalProductId == productId
        }

    fun getSubscriptionProductData(productId: String) =
        listOfSubscriptionProduct.firstOrNull {
            it.originalProductId == productId || it.saleProductId == productId
        }

    /**
     * False when the product is absent, has no pendingProgramData, or its planIds is null or
     * empty.
     */
    fun hasPendingPayment(oneTimeProductId:String): Boolean {
        return !getOneTimeProductData(oneTimeProductId)?.pendingProgramData?.planIds.isNullOrEmpty()
    }

    fun getProductDetailRequests(
        productIds: List<String>,
        isSubscription: Boolean
    ): List<PayWallProductDetailsRequest> {
        val productList = mutableListOf<PayWallProductDetailsRequest>()
        productIds.forEach { productId ->
            val billingRequest: PayWallProductDetailsRequest? = when (isSubscription) {
                true -> listOfSubscriptionProduct.firstOrNull {
                    it.originalProductId == productId || it.saleProductId == productId
                }?.billingRequest

                false -> {
                    listOfOneTimeProduct.firstOrNull {
                        it.originalProductId == productId || it.saleProductId == productId
                    }?.billingRequest
                }
            }
            // Ids with no product or a null billingRequest are skipped, so the result can be
            // shorter than productIds but keeps their order.
            billingRequest?.let {
                productList.add(it)
            }
        }
        return productList
    }
}
