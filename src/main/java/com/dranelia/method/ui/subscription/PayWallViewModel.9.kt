package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallPaySheet
import com.dranelia.method.ui.subscription.model.PayWallSubmitButton
import com.dranelia.method.ui.subscription.model.SingleProgramBillingAction
import com.dranelia.method.ui.subscription.model.SubscriptionUiState
import com.dranelia.method.utils.BillingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PayWallViewModel : BaseAppViewModel() {
    private lateinit var paywallData: PayWallModelData
    private lateinit var toastUseCase: AppToastAndDialogUseCase

    private lateinit var _oneTimeProductsUiState: MutableStateFlow<List<PurchaseDetailsUiData>>
    private lateinit var _subscriptionsUiState: MutableStateFlow<SubscriptionProductsUiData>

    private lateinit var _singleProgramBillingActionState: MutableStateFlow<SingleProgramBillingAction>

    private lateinit var _uiNavState: MutableStateFlow<SubscriptionUiState>
    private lateinit var _submitBtnState: MutableStateFlow<PayWallSubmitButton>

    private var _activePaySheet: PayWallPaySheet? = null

    private fun showSingleProgramPaySheet(productId: String) {
        // This runs before the product is looked up, so it also runs when the sheet then fails to
        // open.
        rejectHandlingSingleProgram()

        val flowParams = paywallData.getOneTimeProductData(productId)?.billingRequestData?.flowParams
        if (flowParams == null) {
            toastUseCase.showToast(R.string.single_program_unavailable_temporarily)
            return
        }

        // Set only after flow params exist, so an unavailable product leaves the previous active
        // sheet unchanged.
        _activePaySheet = PayWallPaySheet.SINGLE_PROGRAM
        _singleProgramBillingActionState.update {
            SingleProgramBillingAction.OpenPaySheet(
                billingFlowParams = flowParams
            )
        }
    }

    private fun showSubscriptionPaySheet(productItem: PurchaseDetailsUiData) {
        // Non-subscription items return here without touching any state.
        if (productItem.isSubscription.not()) {
            return
        }

        rejectHandlingSingleProgram()

        val subscriptionPlanId = productItem.productId
        _activePaySheet = PayWallPaySheet.SUBSCRIPTION
        _uiNavState.update { uiState ->
            uiState.copy(subscriptionPlanId = subscriptionPlanId)
        }
    }

    fun onRestorePurchaseClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            BillingHelper.getInstance().restore(
                showFailedRestore = {
                    showDialog(
                        title = "Restore Failed!",
                        message = it
                    )
                }
            )
        }
    }

    private fun cachePendingSingleProgramPurchase(purchase: Purchase) {
        viewModelScope.launch(Dispatchers.IO) {
            val hasPendingSingleProgram = BillingHelper.getInstance()
                .getPendingSinglePurchases()
                .any { pending ->
                    pending == purchase ||
                            (pending.accountIdentifiers?.obfuscatedAccountId == purchase.accountIdentifiers?.obfuscatedAccountId &&
                            pending.products.intersect(purchase.products.toSet()).isNotEmpty())
                }

            if (hasPendingSingleProgram) {
                return@launch
            }

            BillingHelper.getInstance().cachePendingSingleProgramPurchase(purchase)
        }
    }

    fun onProductItemClicked(clickedProductItem: PurchaseDetailsUiData) {
        // Already selected items are ignored; selection itself is applied in onSelectItemAnimEnd.
        if (clickedProductItem.isSelected) return

        viewModelScope.launch(Dispatchers.Default) {
            if (clickedProductItem.isSubscription) {
                _subscriptionsUiState.update { uiState ->
                    uiState.copy(
                        isOfferPlanSelected = true
                    )
                }
            }
        }
    }

    private fun onClickedSubscriptionItem(clickedProductItem: PurchaseDetailsUiData) {
        var isOneTimePurchaseChanged = false
        val changedOneTimePurchases =
            _oneTimeProductsUiState.value.map { oneTimeProductItem ->
                oneTimeProductItem.let {
                    if (it.isSelected) {
                        isOneTimePurchaseChanged = true
                        it.copy(isSelected = false)
                    } else {
                        it
                    }
                }
            }

        // One-time products are rewritten only when a selection was cleared.
        if (isOneTimePurchaseChanged) {
            _oneTimeProductsUiState.update { uiState ->
                changedOneTimePurchases
            }
        }

        _subscriptionsUiState.update { uiState ->
            uiState.copy(
                items = uiState.items.map { subscriptionProductItem ->
                    subscriptionProductItem.let {
                        // Same equality rule as for one-time items: a stale snapshot clears all
                        // subscription selections without selecting one.
                        if (it == clickedProductItem && it.isSelected.not()) {
                            it.copy(isSelected = true)
                        } else if (it != clickedProductItem && it.isSelected) {
                            it.copy(isSelected = false)
                        } else {
                            it
                        }
                    }
                },
                isOfferPlanSelected = true,
                isLoadProductErrorHandled = false
            )
        }
    }

    private fun onClickedOneTimeItem(clickedProductItem: PurchaseDetailsUiData) {
        // Starts from the state's `selected` value rather than false, so the state is rewritten
        // whenever that is set, even if no item flag is cleared below.
        var isSubscriptionPurchaseChanged = _subscriptionsUiState.value.selected
        val changedSubscriptions =
            _subscriptionsUiState.value.items.map { subscriptionProductItem ->
                subscriptionProductItem.let {
                    if (it.isSelected) {
                        isSubscriptionPurchaseChanged = true
                        it.copy(isSelected = false)
                    } else {
                        it
                    }
                }
            }

        if (isSubscriptionPurchaseChanged) {
            _subscriptionsUiState.update { uiState ->
                uiState.copy(
                    items = changedSubscriptions,
                    isOfferPlanSelected = false,
                    isLoadProductErrorHandled = false
                )
            }
        }

        _oneTimeProductsUiState.update { uiState ->
            uiState.map {
                // Items are matched by data-class equality against the clicked snapshot. If the
                // stored item has changed in any field since the click, nothing is selected and
                // every other selection is still cleared.
                if (it != clickedProductItem && it.isSelected) {
                    it.copy(isSelected = false)
                } else if (it == clickedProductItem && it.isSelected.not()) {
                    it.copy(isSelected = true)
                } else {
                    it
                }
            }
        }
    }

    fun onSelectItemAnimEnd(productItem: PurchaseDetailsUiData) {
        // Selection is applied before the submit button is rebuilt, because the button reads the
        // new selection.
        viewModelScope.launch(Dispatchers.Default) {
            if (productItem.isSubscription) {
                onClickedSubscriptionItem(productItem)
            } else {
                onClickedOneTimeItem(productItem)
            }

            updateSubmitBtnState()
        }
    }

    private fun onBillingReconnected() {
        viewModelScope.launch(Dispatchers.Default) {
            // The retry listener is released before the outcome is handled, so each reconnect
            // attempt reaches only one of these two handlers.
            BillingHelper.getInstance()
                .releaseClientStateListener(listener = retryConnectBillingListener)

            resetStateContentUi()

            prepareRequestProductDetails()
        }
    }

    private fun onBillingReconnectFailure() {
        viewModelScope.launch(Dispatchers.Default) {
            BillingHelper.getInstance()
                .releaseClientStateListener(listener = retryConnectBillingListener)

            showPaymentDisconnect()
        }
    }

    fun reInitializeBillingClient() {
        viewModelScope.launch(Dispatchers.Default) {
            showReInitializingBilling()

            BillingHelper.getInstance().reInitialize(
                context = appContext,
                clientListener = retryConnectBillingListener,
            )
        }
    }

    private fun showLoadingPurchaseDetails(loadingProductIds: List<String>) {
        _subscriptionsUiState.update { uiState ->
            uiState.copy(items = uiState.items.map {
                // Only subscription items whose original id is listed enter loading; one-time
                // products are not touched.
                if (it.originalProductId in loadingProductIds) {
                    it.copyLoading(loadingMsg = it.loadingMessage)
                } else {
                    it
                }
            })
        }
    }

    /**
     * Title and message are joined by a newline, e.g. "Restore Failed!" and "timeout" give
     * "Restore Failed!\ntimeout". With the default title the text starts with a newline.
     */
    private fun showDialog(title: String = "", message: String) {
        _uiNavState.update { uiState ->
            uiState.copy(message = "$title\n$message")
        }
    }

    fun onFailureMessageShown() {
        _uiNavState.update { uiState ->
            uiState.copy(message = "")
        }
    }

    fun resetStateNavigation() {
        viewModelScope.launch {
            // Replaces the whole state with defaults, dropping the chosen plan id and any pending
            // message.
            _uiNavState.update { SubscriptionUiState() }
        }
    }

    private fun updateSubmitBtnState() {
        // A selected subscription takes precedence over a selected one-time product
        val selectedProduct = _subscriptionsUiState.value.selectedProductDetailsData
            ?: _oneTimeProductsUiState.value.find { it.isSelected }

        // Falls back to the "buy now" text when nothing is selected or the label is blank.
        val actionLabel = selectedProduct?.submitBtnLabel.ifNullOrBlank {
            appContext.getString(R.string.buy_now)
        }
        // The button animates only when a product is selected and it loaded successfully.
        val isSubmitBtnAnimated =
            if (selectedProduct != null && selectedProduct.isLoadedSuccess) true
            else false

        _submitBtnState.update {
            PayWallSubmitButton(
                actionLabel = actionLabel,
                isAnimated = isSubmitBtnAnimated
            )
        }
    }
}
