package com.dranelia.method.ui.subscription

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.event.AppEvent
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.payment.PendingPurchaseState
import com.dranelia.method.ui.subscription.model.OneTimeProductModelData
import com.dranelia.method.ui.subscription.model.PayWallDialogState
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData
import com.dranelia.method.ui.subscription.model.PayWallOpenedFrom
import com.dranelia.method.ui.subscription.model.PayWallPaySheet
import com.dranelia.method.ui.subscription.model.PayWallSubmitButton
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.ui.subscription.model.PendingPaymentBackState
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState
import com.dranelia.method.ui.subscription.model.SingleProgramBillingAction
import com.dranelia.method.ui.subscription.model.SubscriptionUiState
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.utils.BillingHelper
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PayWallViewModel @Inject constructor(
    application: Application,
    private val userProfileRepository: UserProfileRepository,
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>,
    private val appEvent: AppEvent,
) : BaseAppViewModel(application) {

    val singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? get() = _singleProgramPurchaseUpdatedListener

    /**
     * Leaving needs confirmation while loading is shown, a payment is pending, or the user is
     * still being asked to pick a program.
     */
    private val _exitConfirmationRequired: Boolean
        get() = _uiNavState.value.showLoading
                || _screenContentUiState.value is PayWallUiContentState.Pending
                || _screenContentUiState.value is PayWallUiContentState.AskUserSelectPaymentProgram

    private val paywallData = PayWallModelData()

    internal val _oneTimeProductsUiState = MutableStateFlow(listOf<PurchaseDetailsUiData>())

    private val _notProductUiState = MutableStateFlow(PayWallNotProductUiData())

    private val _singleProgramBillingActionState = MutableStateFlow<SingleProgramBillingAction?>(null)
    val singleProgramBillingActionState: StateFlow<SingleProgramBillingAction?> = _singleProgramBillingActionState.asStateFlow()

    /**
     * Screen level content UI state.
     */
    internal var _screenContentUiState = MutableStateFlow<PayWallUiContentState>(PayWallUiContentState.Loading())
        private set
    val screenContentUiState: StateFlow<PayWallUiContentState> = _screenContentUiState.asStateFlow()

    /**
     * Pending payment UI state.
     */
    private val _singleProgramBillingStateInternal = MutableStateFlow(PendingPaymentBackState())
    val singleProgramPendingState: StateFlow<PendingPaymentBackState> = _singleProgramBillingStateInternal.asStateFlow()

    internal val _uiNavState = MutableStateFlow(SubscriptionUiState())
    val uiNavState: StateFlow<SubscriptionUiState> = _uiNavState.asStateFlow()

    /**
     * Submit button state, updated by updateSubmitBtnState().
     */
    private val _submitBtnState = MutableStateFlow(PayWallSubmitButton())
    val submitBtnState: StateFlow<PayWallSubmitButton> = _submitBtnState.asStateFlow()

    private var _singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? = null

    /**
     * Ratings and testimonials UI state.
     */
    private val _ratingsAndReviewsState = MutableStateFlow(RatingsAndReviewsState())
    val ratingsAndTestimonialsState: StateFlow<RatingsAndReviewsState> = _ratingsAndReviewsState.asStateFlow()

    /**
     * Dialog / bottom sheet state.
     */
    private val _dialogState = MutableStateFlow<PayWallDialogState>(PayWallDialogState.None)
    val dialogState: StateFlow<PayWallDialogState> = _dialogState.asStateFlow()

    private var initialized = AtomicBoolean(false)

    /**
     * Pay sheet currently in use.
     */
    private var _activePaySheet: PayWallPaySheet? = null

    private var _retryConnectBillingListener: BillingClientStateListener? = null

    val retryConnectBillingListener get() = _retryConnectBillingListener

    /**
     * Drops the listener references when the view model is cleared.
     */
    override fun onCleared() {
        subscriptionUpdatedListener = null
        _singleProgramPurchaseUpdatedListener = null
        super.onCleared()
    }

    /**
     * Sets up the screen once from the arguments, then reacts to pending payment updates.
     */
    fun updateUiByArgs(args: Bundle?) {
        // Only the first call does the setup: once the flag is set, later calls return early. This
        // keeps a repeated call from re-reading the arguments or starting a second collector.
        viewModelScope.launch(Dispatchers.Default) {
            if (initialized.get()) return@launch
            initialized.set(true)
            updateEmail()
            readArgsAndSetupOneTimeProduct(args)

            // This collect suspends for the lifetime of viewModelScope, so no code placed after it
            // in this coroutine would run. Each emitted state goes through
            // setupPendingPaymentAndConfig in turn.
            appEvent.checkPendingPaymentOnBgState.collect { pendingState ->
                setupPendingPaymentAndConfig(pendingState)
            }
        }
    }

    private fun updateEmail() {
        val profile = userProfileRepository.retrieveLocalUserProfile()

        val email = profile?.userEmail

        // If the stored email is missing or blank, paywallData.email stays unset and the screen
        // switches to the error state instead.
        if (!email.isNullOrBlank()) {
            paywallData.email = email
            return
        }

        _screenContentUiState.update {
            PayWallUiContentState.Error(
                titleError = getAppContext().getString(R.string.technical_issue),
                message = getAppContext().getString(R.string.subscription_can_not_retrieve_email)
            )
        }
    }

    private suspend fun readArgsAndSetupOneTimeProduct(args: Bundle?) {
        // With no arguments, a missing key or JSON that cannot be parsed, program is null. The
        // one-time products are then not set up here, and alreadyHasProgramData is false.
        val programStr = args?.getString("KEY_BUNDLE_SINGLE_PROGRAM")
        val program = getGson().fromJsonOrNull(programStr, PayWallProgram::class.java)
        program?.also { initDataAndUiForOneTimeProducts(it) }

        val openType = PayWallOpenedFrom.fromInt(
            openedFrom = args?.getInt("KEY_BUNDLE_IS_OPENED_FROM")
        ).showCloseButton()

        _notProductUiState.update {
            it.copy(
                showCloseButton = openType,
                alreadyHasProgramData = program != null,
                isFirstLogIn = args?.getBoolean("KEY_BUNDLE_FIRST_LOGIN") == true
            )
        }
        updateSubmitBtnState()
        // Setup feature list
        setupDefaultFeatureList()
        updateFeatureListUi()
    }

    private fun initDataAndUiForOneTimeProducts(
        programData: PayWallProgram? = null,
        pendingProgramData: PayWallProgram? = null
    ) {
        // The work is done on copies, and the results are written back once at the end. Observers
        // then see a single update instead of partial lists.
        val oneTimePayConfig = paywallData.listOfOneTimeProduct.toMutableList()
        val oneTimeProductsUiState = _oneTimeProductsUiState.value.toMutableList()

        defaultOneTimeProductConfig.forEachIndexed { index, it ->
            val configIndex = oneTimePayConfig.indexOfFirst { item -> item.originalProductId == it.originalProductId }
            // This is true only when a matching entry exists, meaning indexOfFirst did not return
            // -1.
            if (configIndex in 0 until oneTimePayConfig.size) {
                val lastInstance = oneTimePayConfig[configIndex]
                // An existing entry keeps its previous program data wherever the matching argument
                // is null. A null argument never clears stored data.
                val updatedInstance = lastInstance.copy(
                    currentProgramData = programData ?: lastInstance.currentProgramData,
                    pendingProgramData = pendingProgramData ?: lastInstance.pendingProgramData
                )

                oneTimePayConfig[configIndex] = updatedInstance
            } else {
                // New entries get the current program only for the single-program product. Pending
                // data always starts as null here.
                val isProgram = it.originalProductId == "com.dranelia.method.singleprogram"
                val params = PayWallProductDetailsRequest(
                    productId = it.originalProductId,
                    preparedProductId = it.saleProductId,
                    apyWallId = it.name,
                    productType = BillingClient.ProductType.INAPP,
                )
                oneTimePayConfig.add(
                    OneTimeProductModelData(
                        config = it,
                        productParams = params,
                        currentProgramData = if (isProgram) programData else null,
                        pendingProgramData = null,
                    )
                )
            }

            // An existing UI entry is matched by either the original or the sale product id. A
            // match is left unchanged, so its load state and button state are kept.
            val indexOfUiState = oneTimeProductsUiState.indexOfFirst { item ->
                item.productId == it.originalProductId || item.productId == it.saleProductId
            }

            // Only the first product in the default config starts with its buy button enabled.
            if (indexOfUiState == -1) {
                val uiState = PurchaseDetailsUiData(
                    productId = it.originalProductId,
                    preparedProductId = it.saleProductId,
                    loadState = LoadState.LOADING,
                    isPurchased = false,
                    isButtonEnabled = index == 0,
                    buttonText = getAppContext().getString(R.string.buy_now),
                    loadingText = getAppContext().getString(R.string.loading_str_param_details_3dots, it.name),
                    errorText = getAppContext().getString(R.string.reload_str_param_details, it.name),
                )
                oneTimeProductsUiState.add(uiState)
            }
        }


        // The stored list is replaced in place rather than reassigned. Any other holder of the
        // same list object sees the new contents.
        paywallData.listOfOneTimeProduct.clear()
        paywallData.listOfOneTimeProduct.addAll(oneTimePayConfig)

        _oneTimeProductsUiState.update { oneTimeProductsUiState }
    }

    private suspend fun setupPendingPaymentAndConfig(pendingSingleProgramState : PendingPurchaseState) {
        initPendingPaymentState(pendingSingleProgramState)

        // This runs after every pending-state emission, including ones that
        // initPendingPaymentState ignores.
        collectCommonConfigState()
    }

    /**
     * Sets up the single program pay sheet for a purchased or pending one-time payment.
     */
    private suspend fun initPendingPaymentState(
        pendingSingleProgramState : PendingPurchaseState
    ) {
        // Only purchased or pending states set up the single-program pay sheet. Every other state
        // returns without changing anything.
        when (pendingSingleProgramState) {
            is PendingPurchaseState.Purchased, is PendingPurchaseState.Pending -> { }
            else -> return
        }

        // The pay sheet is marked and the SetCallback action is emitted before the consumer is
        // given the pending purchase. The callback is requested before the consumer is handed the
        // data.
        setupPendingProgramData()
        _activePaySheet = PayWallPaySheet.SINGLE_PROGRAM
        _singleProgramBillingActionState.update { SingleProgramBillingAction.SetCallback }
        when (pendingSingleProgramState) {
            is PendingPurchaseState.Purchased -> lazySingleProgramConsumer.get().setUpPendingProgram(pendingSingleProgramState.data)
            is PendingPurchaseState.Pending -> lazySingleProgramConsumer.get().setUpPendingProgram(pendingSingleProgramState.billingResponse)
            else -> {
                // Nothing to do
            }
        }
    }

    var subscriptionUpdatedListener: BillingHelper.SubscriptionUpdatedListener? = null
}
