/*
 * Turns a failed single-program activation into an error screen: invoke replaces the view model's
 * content state with an Error that carries a payment-failed title, a message, and one retry option
 * tied to the same program data.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import kotlinx.coroutines.flow.update

class ActivateSingleProgramErrorAction(
    private val viewModel: PayWallViewModel,
    private val singleProgramData: PayWallProgram
) {
    suspend operator fun invoke(value: ApiState.Error) {
        // A null, empty or whitespace-only API message falls back to the common payment-failure
        // string.
        val message = value.message?.takeIf { it.isNotBlank() } ?: viewModel.appContext.getString(
            R.string.handle_payment_failed_common
        )
        viewModel._screenContentUiState.update {
            PayWallUiContentState.Error(
                title = viewModel.appContext.getString(R.string.payment_failed),
                message = message,
                listOf(PayWallMoreOptionOnFailed.RetryActivatePayment(singleProgramData))
            )
        }
    }
}
