/*
 * Holds a purchase's order id, token and package name as non-null strings.
 */
package com.dranelia.method.ui.subscription.model

data class AppPurchaseData (
    val orderId: String,
    val purchaseToken: String,
    val packageName: String
)
