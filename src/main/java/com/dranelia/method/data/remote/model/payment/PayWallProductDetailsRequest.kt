/*
 * Holds one paywall product lookup, and getProductId returns the sale id unless that id is blank.
 */
package com.dranelia.method.data.remote.model.payment

data class PayWallProductDetailsRequest(
    val originalProductId: String = "",
    val saleProductId: String = "",
    val name: String = "",
    val billingProductType: String,
    val monthNumber: Int = 0,
) {
    fun getProductId(): String {
        // A sale id of only whitespace also counts as blank.
        return if (saleProductId.isBlank()) {
            originalProductId
        } else {
            saleProductId
        }
    }
}
