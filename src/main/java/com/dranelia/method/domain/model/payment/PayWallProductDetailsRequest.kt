/*
 * Holds one paywall product lookup, and productId prefers a non-blank sale id over the original
 * id.
 */
package com.dranelia.method.domain.model.payment

data class PayWallProductDetailsRequest(
    val originalProductId: String = "",
    val saleProductId: String = "",
    val name: String = "",
    val billingProductType: String,
    val monthNumber: Int = 0,
) {
    val productId: String
        get() = saleProductId.ifBlank {
            originalProductId
        }
}
