/*
 * Describes a billing product, and productId picks which of its configured IDs applies.
 */
package com.dranelia.method.domain.config

data class BillingProductConfigData(
    val name: String = "",
    val isSubscription: Boolean = true,
    val cycle: Int = 1,
    val originalProductId: String = "",
    val saleProductId: String = "",
    val discount: String = "",
    val description: String = "",
    val saleDescription: String = "",
) {
    /**
     * When isSubscription is true this returns originalProductId, otherwise saleProductId, so with
     * the defaults it returns originalProductId.
     */
    val productId: String
        get() = if (isSubscription) originalProductId else saleProductId
}
