/*
 * Holds a pending purchase record for a PayWallProgram (token, order id, package name, prices and
 * currency), serializable with kotlinx.serialization and compared by the custom equals below.
 */
package com.dranelia.method.model.payment

import kotlinx.serialization.Serializable

@Serializable
data class PendingSingleProgramData(
    val programData: PayWallProgram?,
    val purchaseToken: String?,
    val orderId: String?,
    val packageName: String?,
    val originPrice: String?,
    val price: String?,
    val currency: String?
) {
    // Equal only with a non-null matching programData; packageName is not compared.
    override fun equals(other: Any?): Boolean {
        if (other != null && other is PendingSingleProgramData) {
            if (programData != null && programData == other.programData) {
                // Prices are compared as raw strings, so "1.0" and "1.00" count as different.
                if (purchaseToken == other.purchaseToken && orderId == other.orderId &&
                    originPrice == other.originPrice && price == other.price &&
                    currency == other.currency
                ) {
                    return true
                }
            }
        }
        return false
    }

    override fun hashCode(): Int = super.hashCode()
}
