package com.dranelia.method.utils.billing.model

import com.android.billingclient.api.PurchasesResult

/**
 * Sealed, so a when over these states must handle all five without an else branch.
 */
sealed class BillingQueryPurchaseState {
    data object StandBy: BillingQueryPurchaseState()

    data object Loading: BillingQueryPurchaseState()

    /**
     * In case Google Billing Client is Not available to perform the call
     */
    data object ClientUnavailable: BillingQueryPurchaseState()

    /**
     * An error happened in the queryPurchase operation
     */
    data class Error(val message: String = ""): BillingQueryPurchaseState()

    /**
     * Successful operation
     */
    data class Success(val result: PurchasesResult): BillingQueryPurchaseState()
}
