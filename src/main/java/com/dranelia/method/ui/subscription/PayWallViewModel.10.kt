package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dranelia.method.R
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.FeaturePageConfigData
import com.dranelia.method.ui.subscription.model.PayWallFeatureListModelData
import com.dranelia.method.ui.subscription.model.PayWallInstructionType
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.ui.subscription.model.SubscriptionUiState
import com.dranelia.method.utils.BillingHelper
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PayWallViewModel @Inject constructor(
    private val lazyPendingPaymentStore: Lazy<PendingSingleProgramStore>,
) : BaseAppViewModel() {

    private val paywallData = PayWallModelData()

    // State flows

    private val mapProductToDetails = hashMapOf<String, ProductDetails>()  // map productId to productDetails

    private val _oneTimeProductsUiState = MutableStateFlow(emptyList<PurchaseDetailsUiData>())

    private val _subscriptionsUiState =
        MutableStateFlow(value = SubscriptionProductsUiData(emptyList()))

    private val _featureListUiState =
        MutableStateFlow(value = PayWallFeatureListModelData())

    private var _screenContentUiState =
        MutableStateFlow<PayWallUiContentState>(value = PayWallUiContentState.Instructions)

    private val _uiNavState =
        MutableStateFlow(value = SubscriptionUiState())

    // ---------------------------------------------------------------------------------------------------------------
    //       Public methods
    // ---------------------------------------------------------------------------------------------------------------

    fun onCollapsePlansClicked() {

        // Work runs off the main thread; every write goes through StateFlow.update or an atomic
        // value assignment.
        viewModelScope.launch(Dispatchers.Default) {

            var oneTimeItemsChanged = false
            val newOneTimeList = arrayListOf<PurchaseDetailsUiData>()

            // Collapsing clears every one-time selection, so a one-time product and a subscription
            // are never left selected together.
            _oneTimeProductsUiState.value.forEach {

                val newState = when (it.isSelected) {
                    true -> {
                        oneTimeItemsChanged = true
                        it.copy(isSelected = false)
                    }

                    false -> it
                }

                newOneTimeList.add(newState)
            }

            // When nothing was deselected the flow keeps its existing list instance.
            if (oneTimeItemsChanged) {
                _oneTimeProductsUiState.update {
                    newOneTimeList
                }
            }

            val currentSubsState = this@PayWallViewModel._subscriptionsUiState.value
            val subsItems = currentSubsState.items

            // With no subscriptions loaded, the one-time deselection above still stands, but the
            // expanded flag is not toggled.
            if (subsItems.isEmpty()) return@launch

            // -------------------------------------------------
            // Determine target subscription selection
            // -------------------------------------------------

            val selectedSub = subsItems.firstOrNull { it.isSelected }

            // The first selected subscription wins, or the first item when none is selected, so
            // after this handler exactly that one item is selected and hasSelection can be set to
            // true.
            val productDetails = selectedSub ?: subsItems.firstOrNull() ?: return@launch

            // -------------------------------------------------
            // Rebuild ONLY subs items
            // -------------------------------------------------

            val updatedSubsItems = ArrayList<PurchaseDetailsUiData>(subsItems.size)

            subsItems.forEach {

                val newItem = when {

                    // Matching uses ==, and items whose selection already matches the target are
                    // reused without copying.
                    productDetails == it
                            && !it.isSelected -> {
                        it.copy(isSelected = true)
                    }

                    productDetails != it
                            && it.isSelected -> {
                        it.copy(isSelected = false)
                    }

                    else -> it
                }

                updatedSubsItems.add(newItem)
            }

            // -------------------------------------------------
            // Selection tracking
            // -------------------------------------------------

            BillingHelper.getInstance().onProductSelected(
                productId = productDetails.productId,
                type = BillingClient.ProductType.SUBS,
                productDetails = mapProductToDetails[productDetails.productId]
            )

            // Toggle expand/collapse together with the rebuilt selection
            val isExpanding = !currentSubsState.expanded

            // The new state is built from the snapshot read above, not from the lambda's argument,
            // so anything written to the flow after that read is replaced.
            _subscriptionsUiState.update {

                currentSubsState.copy(
                    items = updatedSubsItems,
                    expanded = isExpanding,
                    hasSelection = true
                )
            }

            BillingHelper.getInstance().onProductSelected(
                productId = productDetails.productId,
                type = BillingClient.ProductType.SUBS,
                productDetails = mapProductToDetails[productDetails.productId]
            )

            // -------------------------------------------------
            // Update feature list and submit button
            // -------------------------------------------------

            updateFeatureListUi()

            // These run after the subscription state is written because updateFeatureListUi reads
            // the selected product back from that flow.
            updateSubmitBtnState()
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    //       Private methods
    // ---------------------------------------------------------------------------------------------------------------

    private fun setupDefaultFeatureList() {
        // Each page's number equals its position in the list, 0 through 4, so pages must be added
        // in this order.
        paywallData.featureListConfigData = buildList {

            add(
                FeaturePageConfigData.GoToProPageData(0)
            )

            add(
                FeaturePageConfigData.AccessAllProgramsPageData(1)
            )

            add(
                FeaturePageConfigData.CreateUnlimitedWorkoutsPageData(2)
            )

            add(
                FeaturePageConfigData.EnhancedWorkoutToolsPageData(3)
            )

            add(
                FeaturePageConfigData.SupportOurTeamPageData(4)
            )
        }
    }

    private suspend fun updateFeatureListUi() {

        val currentUi = _featureListUiState.value
        // A selected subscription takes priority; the one-time selection is only consulted when no
        // subscription product is selected.
        val currentProductId = _subscriptionsUiState.value.selectedProductDetailsData?.productId
            ?: _oneTimeProductsUiState.value.firstOrNull { it.isSelected }?.productId

        val updatedUi = when {

            currentProductId == "com.dranelia.method.singleprogram" && hasSingleProgram() -> {

                // Strategy
                // - Take the program name from the one-time product data
                // - If it is blank, fall back to the pending single program

                var programName: String? = paywallData.getOneTimeProductData(
                    "com.dranelia.method.singleprogram"
                )?.programName

                // Only the first pending single program is used; with neither source available the
                // name becomes an empty string.
                if (programName.isNullOrBlank())
                    programName = lazyPendingPaymentStore.get().retrieve().firstOrNull()?.programData?.planName

                currentUi.copy(
                    instructionType = PayWallInstructionType.SINGLE_PROGRAM,
                    programName = programName.orEmpty(),
                    hasSingleProgram = hasSingleProgram()
                )
            }

            // Single program selected while hasSingleProgram() is false: the name comes only from
            // the pending store and hasSingleProgram is forced to false.
            currentProductId == "com.dranelia.method.singleprogram" -> {

                // Strategy
                // - Take the program name from the pending single program, if any

                val programName = lazyPendingPaymentStore.get().retrieve().firstOrNull()?.programData?.planName.orEmpty()

                currentUi.copy(
                    instructionType = PayWallInstructionType.SINGLE_PROGRAM,
                    programName = programName,
                    hasSingleProgram = false
                )
            }

            else -> {
                // Only the instruction type and feature list change here; programName and
                // pageIndex keep their previous values.
                currentUi.copy(
                    instructionType = PayWallInstructionType.SUBSCRIPTIONS,
                    featureList = paywallData.featureListConfigData
                )
            }

        }

        _featureListUiState.update { updatedUi }
    }

    fun onFeaturePageSlideTo(newIndex: Int) {
        viewModelScope.launch(context = Dispatchers.Default) {
            // The index is stored as given, with no range check against the feature list.
            _featureListUiState.update { it.copy(pageIndex = newIndex) }
        }
    }

    fun onScreenBackPressed() {

        // Confirm user before navigating back
        if (get_exitConfirmationRequired()) {
            // Returning here leaves navigation to the confirmation dialog; moveBackScreen is not
            // called on this path.
            this.showExitConfirmationDialog()
            return
        }

        moveBackScreen()
    }

    fun moveBackScreen() {
        // One-shot flag: the screen navigates when it sees true and must call onMovedBack so it
        // does not fire again.
        _uiNavState.update { it.copy(movedBack = true) }
    }

    fun onMovedBack() {
        _uiNavState.update { it.copy(movedBack = false) }
    }

    fun onPlanPurchased() {
        _uiNavState.update { it.copy(message = "") } // reset message
    }

    fun onTermsConditionsClicked() {
        // Cleared by onMovedToTermsAndConditions once the screen has opened the terms, so it
        // triggers only once.
        _uiNavState.update { it.copy(showTerms = true) }
    }

    fun onMovedToTermsAndConditions() {
        _uiNavState.update { it.copy(showTerms = false) }
    }

    private fun showLoading() {
        _uiNavState.update { it.copy(isLoading = true) }
    }

    private fun hideLoading() {
        _uiNavState.update { it.copy(isLoading = false) }
    }

    private fun showPaymentVerifying() {
        _screenContentUiState.update { PayWallUiContentState.VerifyingPayment }
    }

    private fun showPaymentSuccess(message: String) {
        _screenContentUiState.update { PayWallUiContentState.Success(message) }
    }

    private fun showPaymentPending() {
        appContext.getString(R.string.message_on_received_pending_purchase).let { message ->
            _screenContentUiState.update { PayWallUiContentState.Pending(message) }
        }
    }

}
