package com.dranelia.method.utils.billing.model

import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse

/**
 * Define all required phases to process a purchase, until we consume it.
 */
sealed class BillingProductProcessStatus {
    /**
     * Being a data object, Loading carries no payload and is a single instance, so repeated
     * Loading values compare equal. Of the other states, only Success, Pending and the two error
     * states carry purchase details. CheckingError keeps just an order id, defaulting to empty,
     * while ConsumeError always keeps the whole non-consumed purchase.
     */
    data object Loading : BillingProductProcessStatus()

    /**
     * User has Cancelled the purchase process
     */
    data object UserCancelled : BillingProductProcessStatus()

    /**
     * Billing client has been disconnected during a request
     */
    data object BillingClientDisconnected : BillingProductProcessStatus()

    /**
     * A purchase is Pending, we need to wait before checkout the orderId and
     * then consume it
     */
    data class Pending(val billingResponse: BillingPurchaseResponse) : BillingProductProcessStatus()

    /**
     * The purchase has been successfully consumed.
     */
    data class Success(val orderId: String, val purchaseToken: String, val packageName: String) : BillingProductProcessStatus()

    /**
     * Indicates there's an error while trying to retrieve the purchase info, and therefore
     * considering it non consumed.
     */
    data class CheckingError(
        val errorCode: AppBillingCode = AppBillingCode.ERROR_UNKNOWN,
        val message: String = "",
        val orderId: String = "",
    ) : BillingProductProcessStatus()

    /**
     * Indicates there's an error while trying to consume a purchase.
     */
    data class ConsumeError(
        val errorCode: AppBillingCode = AppBillingCode.ERROR_UNKNOWN,
        val message: String = "",
        val nonConsumedPurchase: AppPurchaseData,
    ) : BillingProductProcessStatus()
}
