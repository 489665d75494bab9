package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.remote.model.payment.SingleProgramConsumeProcess
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.ui.subscription.model.PayWallPaySheet
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.utils.billing.model.AppBillingCode
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

@HiltViewModel
class PayWallViewModel @Inject constructor(
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>,
    val paywallData: PayWallModelData,
    val toastUseCase: AppToastAndDialogUseCase
) : BaseAppViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var _screenContentUiState: MutableStateFlow<PayWallUiContentState>

    /**
     * Null means no pay sheet is active; only SUBSCRIPTION changes how purchase updates are
     * handled.
     */
    private var _activePaySheet: PayWallPaySheet? = null

    private fun onSingleProgramPurchaseUpdated(
        billingResult: BillingResult,
        purchase: Purchase?
    ) {
        // A cancelled purchase ends here: nothing is cached, consumed or shown, and the handling
        // flag is left as it was.
        if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.responseCode) {
            return
        }

        // This work runs on the IO dispatcher. State changes go through MutableStateFlow.update,
        // which can be called from any thread.
        viewModelScope.launch(Dispatchers.IO) {
            // On the subscription sheet, only purchases that include the single-program product
            // are cached. Any other purchase is dropped without touching the flag or the screen
            // state.
            if (_activePaySheet == PayWallPaySheet.SUBSCRIPTION) {
                // A single-program purchase arrived while the subscription sheet is shown: keep it for later
                purchase?.takeIf { it.products?.contains("com.dranelia.method.singleprogram") == true }?.let {
                    lazySingleProgramConsumer.get().cacheBillingPurchaseIfAvailable(billingResult, it)

                    toastUseCase.showToast(R.string.there_is_a_new_single_program_purchase)
                }

                return@launch
            }

            // The flag is set before the product lookup. If no one-time product data exists, the
            // consumer is never called and the flag stays set.
            setFlagHandlingSingleProgram()

            paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")?.let { product ->
                val freeTrailUserProgramData = product.currentProgramData

                val pendingSingleProgramData = product.pendingProgramData

                lazySingleProgramConsumer
                    .get()
                    .onBillingClientUpdated(
                        billingResult = billingResult,
                        purchase = purchase,
                        currentSingleProgramData = freeTrailUserProgramData,
                        pendingSingleProgramData = pendingSingleProgramData
                    )
                    .catchAndCollectSingleProgramProcessStatus()
            }
        }
    }

    /**
     * The empty catch swallows upstream exceptions. Collection just stops, no Error state is
     * emitted, and the screen keeps whatever state it last showed.
     */
    private suspend fun Flow<SingleProgramConsumeProcess>.catchAndCollectSingleProgramProcessStatus() = catch { }
    .collect { step ->
        when (step) {
            is SingleProgramConsumeProcess.StandBy -> setFlagNoHandlePurchase()
            is SingleProgramConsumeProcess.Error -> {
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        alertMsg = appContext.getString(R.string.technical_issue),
                        errorMsg = step.errorMsg.ifBlank { "We've encountered some technical issues. Please try again or contact use for help!" }
                    )
                }
            }
            is SingleProgramConsumeProcess.RetrievingCache -> {
                // Handling is marked before the verifying screen, so the flag matches what is
                // shown while a cached purchase is processed.
                setFlagHandlingSingleProgram()

                showPaymentVerifying()
            }
            is SingleProgramConsumeProcess.RequireUserChooseProgramToCompletePendingPayment -> {
                // Pending and current plan names are passed in the order the string resource's
                // placeholders expect. A blank or null name is replaced by its fallback text.
                val questionMsg = appContext.getString(
                    R.string.ask_user_confirm_to_consume_pending_purchase_message,
                    step.pendingSingleProgram.planName.ifNullOrBlank { "Current Program" },
                    step.currentSingleProgram.planName.ifNullOrBlank { "The purchased program that is pending" }
                )

                _screenContentUiState.update {
                    PayWallUiContentState.AskUserSelectPaymentProgram(
                        questionMsg = questionMsg,
                        currentProgram = step.currentSingleProgram,
                        pendingSingleProgram = step.pendingSingleProgram,
                        consumedPurchase = step.consumedPurchase
                    )
                }
            }
            is SingleProgramConsumeProcess.NotifyUserCompletePendingProgram -> {
                _screenContentUiState.update {
                    PayWallUiContentState.NotifyCompletePendingPaymentWithProgram(
                        notifyMsg = "We will use the current program to complete your transaction.",
                        useSingleProgram = step.singleProgram,
                        consumedPurchase = step.consumedPurchase
                    )
                }
            }
            is SingleProgramConsumeProcess.CheckAndConsumeProcess -> {
                processResultCheckAndConsumePurchase(
                    processStatus = step.processState,
                    singleProgram = step.singleProgram
                )
            }
        }
    }


    private fun processResultCheckAndConsumePurchase(
        processStatus: BillingProductProcessStatus,
        singleProgram: PayWallProgram
    ) {
        when(processStatus) {
            is BillingProductProcessStatus.Loading -> showPaymentVerifying()
            is BillingProductProcessStatus.Success -> {
                // The consumed state is shown and recorded on the product data before activation.
                // Activation uses the order id, token and package name from the same Success
                // result.
                emitStateConsumedPayment()

                paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")?.setConsumeSuccess(
                    result = processStatus
                )

                activateSingleProgram(
                    orderId = processStatus.orderId,
                    purchaseToken = processStatus.purchaseToken,
                    packageName = processStatus.packageName,
                    singleProgramData = singleProgram
                )
            }
            is BillingProductProcessStatus.Pending -> {
                // The pending purchase is shown and then cached, so it can be offered for
                // completion with a program on a later update.
                emitStateBackNewPendingPayment(processStatus.billingResponse)

                cachePendingSingleProgramPurchase(processStatus.billingResponse.purchase)
            }
            is BillingProductProcessStatus.BillingClientDisconnected -> {
                // The flag is cleared before the disconnect screen, so a later purchase update is
                // handled again.
                setFlagNoHandlePurchase()

                showPaymentDisconnect()
            }
            is BillingProductProcessStatus.UserCancelled -> {
                // The flag is cleared and the content is reset; no error is shown for a
                // cancellation at this stage.
                setFlagNoHandlePurchase()

                resetStateContentUi()
            }
            is BillingProductProcessStatus.CheckingError -> {
                // NOT_FOUND_PURCHASE_ID offers back plus support. The unspecified, unavailable and
                // network errors offer only a billing reset. A disconnect offers a reset plus
                // support.
                val sequenceSteps = when(processStatus.errorCode) {
                    AppBillingCode.NOT_FOUND_PURCHASE_ID -> {
                        listOf(
                            PayWallMoreOptionOnFailed.BackToDisplayContent,
                            PayWallMoreOptionOnFailed.ContactSupport
                        )
                    }
                    AppBillingCode.UNSPECIFIED_PURCHASE, AppBillingCode.SERVICE_UNAVAILABLE, AppBillingCode.NETWORK_ERROR -> {
                        listOf(PayWallMoreOptionOnFailed.ResetBillingConnection)
                    }
                    AppBillingCode.SERVICE_DISCONNECTED -> {
                        listOf(
                            PayWallMoreOptionOnFailed.ResetBillingConnection,
                            PayWallMoreOptionOnFailed.ContactSupport
                        )
                    }
                    else -> {
                        listOf(PayWallMoreOptionOnFailed.BackToDisplayContent)
                    }
                }

                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        alertMsg = if (processStatus.errorCode == AppBillingCode.BILLING_UNAVAILABLE) {
                            appContext.getString(R.string.payment_failed)
                        } else{
                            appContext.getString(R.string.technical_issue)
                        },
                        errorMsg = processStatus.message,
                        moreOptions =  sequenceSteps
                    )
                }
            }
            is BillingProductProcessStatus.ConsumeError -> {
                // Retry carries the program and the purchase that failed to consume, so a retry
                // targets that same purchase.
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        alertMsg = appContext.getString(R.string.payment_failed),
                        errorMsg = processStatus.message,
                        moreOptions = listOf(
                            PayWallMoreOptionOnFailed.BackToDisplayContent,
                            PayWallMoreOptionOnFailed.RetryConsumePurchase(
                                singleProgram = singleProgram,
                                nonConsumedPurchase = processStatus.nonConsumedPurchase
                            )
                        )
                    )
                }
            }
        }
    }

}
