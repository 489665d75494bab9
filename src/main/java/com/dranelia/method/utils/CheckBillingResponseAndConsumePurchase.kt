/*
 * Turns a purchase result into BillingProductProcessStatus values emitted on the receiving
 * collector, so it must run inside a flow builder. An OK result that carries a purchase is handed
 * to BillingHelper.checkAndConsumePurchase, which checks the product id and state and then
 * consumes the purchase. Billing-unavailable and user-cancel codes get their own statuses. Every
 * other case becomes a CheckingError with a support message built from the code and any order id.
 */
package com.dranelia.method.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dranelia.method.utils.billing.model.AppBillingCode
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BillingProductProcessStatus>.checkBillingResponseAndConsumePurchase(
    billingHelper: BillingHelper,
    billingResult: BillingResult,
    purchase: Purchase?,
    productId: String
) {
    when {
        // An OK code with a null purchase does not match here and falls to the else branch, which
        // gives a CheckingError built from the OK code with no order id.
        billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null -> {
            billingHelper.checkAndConsumePurchase(
                this,
                billingResult,
                purchase,
                productId
            )
        }

        // Emits a fixed message that lists funds, region and Play Store version as the things to
        // check.
        billingResult.responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
            emit(
                value = BillingProductProcessStatus.CheckingError(
                    errorCode = AppBillingCode.BILLING_UNAVAILABLE,
                    message =
                    "We couldn't complete your purchase. This can sometimes happen if there's an issue with your payment method, your region isn't supported for this purchase, or your Google Play Store app needs to be updated. \n\n" +
                            "Please check:\n" +
                            "   1. Check that you have enough funds in your account.\n" +
                            "   2. Confirm that your region is eligible for purchases.\n" +
                            "   3. Make sure your Google Play Store app is up-to-date. \n\n" +
                            "If you're still having trouble, please contact us.",
                )
            )
        }

        billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
            emit(
                BillingProductProcessStatus.UserCancelled
            )
        }

        else -> {
            val error = AppBillingCode.from(billingResult.responseCode)
            // Empty when there is no purchase or it has no order id; this value picks the message
            // below and is also sent with the error.
            val orderId = purchase?.orderId ?: ""
            val errorMsgToSupport = when {
                // These three connection codes get the connectivity message whatever the order id,
                // and nothing is copied to the clipboard for them.
                billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE ||
                        billingResult.responseCode == BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                    """
                            We're very sorry! We’re unable to connect to the Google Play Billing service. 
                            This may be due to network issues or the service being temporarily unavailable. 
                            Please check your internet connection and try again. 
                            If the problem persists, try updating the Play Store app and attempting the purchase again.
                            If the issue still isn't resolved, please contact support for assistance.
                            
                            Error code: ${error.code}.
                        """.trimIndent()
                }

                else -> {
                    // For other codes with an order id, the id is copied to the clipboard under
                    // the label payment, but only while the helper's weak context is still alive,
                    // and the message quotes the id.
                    if (orderId.isNotBlank()) {
                        billingHelper.weakContext.get()?.let { context ->
                            DataUtil.copyToClipboard(context, orderId, "payment")
                        }
                        """
                           We're very sorry! We encountered an error while processing your purchase through Google Billing, so we couldn't complete your transaction.
                           However, we did receive an order ID: $orderId, which has been copied to your clipboard.
                           Please send it to our customer service team for further assistance.
                           
                           Error code: ${error.code}.
                        """.trimIndent()
                    } else {
                        """
                            We're very sorry! We've received error purchase data via Google Billing service so we could not process your transaction.
                            Please contact support for help.
                            
                            Error code: ${error.code}.
                        """.trimIndent()
                    }
                }
            }
            // Unlike the billing-unavailable branch, this error carries the order id, which may be
            // empty.
            emit(
                BillingProductProcessStatus.CheckingError(
                    error,
                    errorMsgToSupport,
                    orderId
                )
            )
        }
    }
}
