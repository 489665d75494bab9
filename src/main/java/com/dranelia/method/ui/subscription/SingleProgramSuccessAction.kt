/*
 * Completes a single-program purchase. After the same 500 ms minimum loading wait, it reads the
 * purchase token, order id and package name, stores them as a Success on the single-program
 * product, and asks the view model to activate the program.
 */
package com.dranelia.method.ui.subscription

import com.android.billingclient.api.Purchase
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import kotlinx.coroutines.delay
import kotlin.math.max

class SingleProgramSuccessAction(
    private val viewModel: PayWallViewModel,
    private val purchase: Purchase
) {
    suspend operator fun invoke() {
        val remainingLoadingTime =
            max((viewModel.timeShowLoading + 500) - System.currentTimeMillis(), 0L)

        if (remainingLoadingTime > 0) {
            delay(remainingLoadingTime)
        }
        val purchaseToken = purchase.purchaseToken
        // A missing order id becomes an empty receipt id.
        val receiptID = purchase.orderId ?: ""
        val accountIdentifiers = purchase.packageName

        val singleProgramData =
            viewModel.paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")?.currentProgramData
        // Without program data, nothing is emitted, stored or activated.
        if (singleProgramData == null) return
        viewModel.emitStateConsumedPayment()

        val consumeData = BillingProductProcessStatus.Success(
            receiptID, purchaseToken, accountIdentifiers
        )
        viewModel.paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")
            ?.consumeSuccess = consumeData
        viewModel.activateSingleProgram(
            receiptID, purchaseToken, accountIdentifiers, singleProgramData
        )
    }
}
