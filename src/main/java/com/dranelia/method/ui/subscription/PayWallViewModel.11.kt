package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.ui.subscription.model.PayWallDialogState
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.ui.subscription.model.PendingPaymentBackState
import com.dranelia.method.ui.subscription.model.SingleProgramBillingAction
import dagger.Lazy
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PayWallViewModel(
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>
) : BaseAppViewModel() {
    /**
     * Holds exactly one of NO_PROCESS, SUBSCRIPTION or SINGLE_PROGRAM and starts at NO_PROCESS. It
     * is atomic because the IO coroutines and the main thread both read and set it.
     */
    private var _purchaseHandleState: AtomicInteger = AtomicInteger(0)

    private val _screenContentUiState: MutableStateFlow<PayWallUiContentState> =
        MutableStateFlow(PayWallUiContentState.NoPayWallState)

    /**
     * Consumed is the resting state, meaning no pending payment is waiting.
     */
    private val _pendingPaymentBackState: MutableStateFlow<PendingPaymentBackState> =
        MutableStateFlow(PendingPaymentBackState.Consumed)

    private val _singleProgramBillingActionState: MutableStateFlow<SingleProgramBillingAction> =
        MutableStateFlow(SingleProgramBillingAction.StandBy)

    private val _dialogState: MutableStateFlow<PayWallDialogState> =
        MutableStateFlow(PayWallDialogState.Invisibility)

    private val isNoPurchaseProcessing: Boolean get() = _purchaseHandleState.get() == NO_PROCESS

    /**
     * True only when a single-program product exists and its programId is not blank. A missing
     * product counts as absent. Calling this before paywallData is assigned throws, because it is
     * lateinit.
     */
    private fun hasSingleProgram(): Boolean =
        paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")
            ?.programId
            .orEmpty()
            .isNotBlank()

    private lateinit var paywallData: PayWallModelData

    private fun showReInitializingBilling() {
        _screenContentUiState.update { PayWallUiContentState.ReInitializingBilling }
    }

    private fun showPaymentDisconnect(message: String? = null) {
        // A null or blank message falls back to the generic disconnected text, so the error always
        // has a reason to show.
        val errorMessage =
            message.ifNullOrBlank { appContext.getString(R.string.message_google_billing_disconnected) }
        // Every disconnect error offers resetting the billing connection as its only recovery
        // option.
        _screenContentUiState.update {
            PayWallUiContentState.Error(
                message = appContext.getString(R.string.google_billing_disconnected),
                errorReason = errorMessage,
                moreOptions = listOf(PayWallMoreOptionOnFailed.ResetBillingConnection)
            )
        }
    }

    fun resetStateContentUi() {
        if (_screenContentUiState.value != PayWallUiContentState.DisplayPurchaseContent) {
            _screenContentUiState.update { PayWallUiContentState.DisplayPurchaseContent }
        }
    }

    fun consumePendingProgram(
        singleProgram: PayWallProgram,
        nonConsumedPurchase: AppPurchaseData
    ) {
        // Consumption runs off the main thread in viewModelScope, so it is cancelled when the view
        // model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            lazySingleProgramConsumer.get().consumePendingPayment(
                purchaseToken = nonConsumedPurchase.purchaseToken,
                orderId = nonConsumedPurchase.orderId,
                packageName = nonConsumedPurchase.packageName,
                singleProgram = singleProgram
            ).catchAndCollectSingleProgramProcessStatus()
        }
    }

    fun resetStateSingleProgramPaySheet() {
        _singleProgramBillingActionState.update { SingleProgramBillingAction.StandBy }
    }

    private fun showExitConfirmationDialog() {
        _dialogState.update { PayWallDialogState.ExitConfirmation }
    }

    fun resetStateDialog() {
        _dialogState.update { PayWallDialogState.Invisibility }
    }

    internal fun setFlagNoHandlePurchase() {
        _purchaseHandleState.set(NO_PROCESS)
    }

    private fun setFlagHandlingSingleProgram() {
        _purchaseHandleState.set(SINGLE_PROGRAM)
    }

    internal fun setFlagHandlingSubscription() {
        _purchaseHandleState.set(SUBSCRIPTION)
    }

    /**
     * Emit when a new pending payment is received
     * */
    private fun emitStateBackNewPendingPayment(billingResponse: BillingPurchaseResponse) {
        // Carries the billing response so collectors can act on the new pending payment.
        _pendingPaymentBackState.update { PendingPaymentBackState.Pending(billingResponse) }
    }

    /**
     * Emit when the pending payment has been consumed
     * */
    internal fun emitStateConsumedPayment() {
        _pendingPaymentBackState.update { PendingPaymentBackState.Consumed }
    }

    /**
     * These values are stored in _purchaseHandleState and must stay distinct.
     */
    private companion object PayWallUiViewModelConfig {
        const val NO_PROCESS = 0
        const val SUBSCRIPTION = 1
        const val SINGLE_PROGRAM = 2
    }
}
