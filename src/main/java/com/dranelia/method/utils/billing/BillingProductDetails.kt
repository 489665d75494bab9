/*
 * Models product-detail loading as in progress, a loaded product list, or a failure message.
 */
package com.dranelia.method.utils.billing

import com.android.billingclient.api.ProductDetails

sealed class BillingProductDetails {
    data object Loading: BillingProductDetails()
    data class Success(val details: List<ProductDetails>): BillingProductDetails()
    data class Error(val message: String): BillingProductDetails()
}
