package com.dranelia.method.ui.subscription

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramUseCase
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PayWallViewModel(
    private val paywallData: PayWallModelData,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val appEventStore: AppEventStore,
    private val userProfileRepository: UserProfileRepository,
    private val lazySingleProgramUseCase: Lazy<SingleProgramUseCase>,
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>,
    private val userLogRepository: ActivityUserLogRepository,
    private val toastUseCase: AppToastAndDialogUseCase
) : BaseAppViewModel() {
    /**
     * Set while a membership activation is running so a second purchase callback does not start
     * another one. Only onSubscribeFailed resets it to null, which lets a failed activation be
     * retried.
     */
    private var activatingUserJob: Job? = null

    private val _oneTimeProductsUiState: MutableStateFlow<List<PurchaseDetailsUiData>> =
        MutableStateFlow(value = emptyList())
    private val _subscriptionsUiState: MutableStateFlow<SubscriptionProductsUiData> =
        MutableStateFlow(value = SubscriptionProductsUiData(emptyList()))
    /**
     * lateinit, so any update before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var _screenContentUiState: MutableStateFlow<PayWallUiContentState>

    private fun activateSingleProgram(
        orderId: String,
        purchaseToken: String,
        packageName: String,
        singleProgramData: PayWallProgram
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The locally stored profile email wins. The email passed in with the paywall data is
            // used only when there is no profile or the profile has no email.
            val email = userProfileRepository.retrieveLocalUserProfile()?.userEmail ?:
                paywallData.email
            // Without an email no activation request is sent. The screen shows an error whose only
            // extra option is reloading the profile.
            if (email.isNullOrBlank()) {
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        messageTitle = appContext.getString(R.string.technical_issue),
                        messageContent = appContext.getString(R.string.err_msg_not_retrieve_email_while_process_payment),
                        moreOption = listOf(PayWallMoreOptionOnFailed.ReloadProfile)
                    )
                }
                return@launch
            }
            // The single program is activated at a fixed price.
            val activeSingleProgramFlow = lazySingleProgramUseCase.get().activeSingleProgram(
                email = email,
                purchaseToken = purchaseToken,
                productId = "com.dranelia.method.singleprogram",
                orderId = orderId,
                packageName = packageName,
                price = "50",
                priceDouble = "50",
                priceCurrencyCode = "USD",
                singleProgramData = singleProgramData
            )
            activeSingleProgramFlow.let {
                apiHandler.handleRequest(it).catchExceptionV2 { error ->
                    showDialog(message = error?.message ?: appContext.getString(R.string.technical_issue))
                }.collect {
                    // Runs for every value the handled flow emits, and each one hides the loading
                    // state and leaves the screen.
                    hideLoading()
                    moveBackScreen()
                }
            }
        }
    }

    /**
     * Returns the same purchase if any of its product ids is the single-program id, otherwise
     * null.
     */
    private fun retrieveSingleProgramPurchase(purchase: Purchase): Purchase? {
        purchase.products.forEach {
            if (it == "com.dranelia.method.singleprogram") {
                return purchase
            }
        }
        return null
    }

    fun retryActivateSingleProgram(singleProgram: PayWallProgram) {
        // A retry reuses the order id, token and package name from an earlier successful consume.
        // Without that record there is nothing to retry, so only a dialog is shown.
        val singleProgramConsumeSuccessData =
            paywallData.getOneTimeProductData(productId = "com.dranelia.method.singleprogram")?.consumeSuccess

        if (singleProgramConsumeSuccessData == null) {
            showDialog(message = appContext.getString(R.string.can_not_retry_to_activate_single_program))
            return
        }
        return activateSingleProgram(
            orderId = singleProgramConsumeSuccessData.orderId,
            purchaseToken = singleProgramConsumeSuccessData.purchaseToken,
            packageName = singleProgramConsumeSuccessData.packageName,
            singleProgramData = singleProgram
        )
    }

    fun rejectHandlingSingleProgram() {
        lazySingleProgramConsumer.get().setFlagDisableProcess()
    }

    //region activate user
    private fun activateUser(purchase: Purchase) {
        // Only one activation request runs at a time.
        if (activatingUserJob != null) {
            return
        }
        activatingUserJob = viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val email = userProfileRepository.retrieveLocalUserProfile()?.userEmail
            // An empty referral code is sent when no user log exists.
            val referralCode =
                userLogRepository.retrieveCurrentUserLog().firstOrNull()?.referralCode ?: ""
            // The first non-blank product id is used. A missing email, product id or order id is
            // sent as an empty string rather than blocking the request.
            val productId = purchase.products.firstOrNull { it.isNotBlank() }
            val callback = object : ApiClient.ApiRequestCallback {
                override fun onSuccess(response: ApiResponse) {
                    onSubscribeSuccess(response = response)
                }

                override fun onFailed(message: String?) {
                    onSubscribeFailed(message = message)
                }
            }
            userProfileRepository.activateUserMembership(
                email = email ?: "",
                productId = productId ?: "",
                purchaseToken = purchase.purchaseToken,
                orderId = purchase.orderId ?: "",
                referralCode = referralCode,
                callback = callback
            )
        }
    }
    //end region

    private fun onSubscribeSuccess(response: ApiResponse) {
        // The API callback only schedules the work, and handling runs inside viewModelScope.
        viewModelScope.launch(Dispatchers.Default) {
            handleSubscribeSuccess(response = response)
        }
    }

    /**
     * All three events are emitted before loading is hidden and the screen is closed.
     */
    private suspend fun emitEventsAndBackScreen(userData: User) {
        appEventStore.emitEvent(key = "KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU")
        appEventStore.emitEvent(key = "EVENT_RELOAD_CURRENT_PROGRAM")
        appEventStore.emitEvent(
            key = "EVENT_USER_MADE_PURCHASE",
            data = OnPurchaseEventData(currentUserData = userData)
        )
        hideLoading()
        moveBackScreen()
    }

    private fun onSubscribeFailed(message: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            hideLoading()
            setFlagNoHandlePurchase()
            message?.let {
                showDialog(message = it)
            }
        }
        // Cleared right away, without waiting for the launched cleanup, so a new activation may
        // start immediately.
        activatingUserJob = null
    }

    fun submitPayment() {
        // A selected subscription takes precedence over any selected one-time product.
        val selectedProduct = _subscriptionsUiState.value.selectedProductDetailsData
            ?: _oneTimeProductsUiState.value.find { it.isSelected() }
        if (selectedProduct == null) {
            toastUseCase.showToast(message = "Please select any items before clicking the button")
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            submitPaymentFlow(productDetailsData = selectedProduct)
        }
    }

}
