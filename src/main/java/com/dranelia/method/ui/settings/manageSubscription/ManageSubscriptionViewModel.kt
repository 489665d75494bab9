/*
 * Drives the manage-subscription screen. It loads the user's subscription data into one StateFlow,
 * reloads offers on demand, and turns Play Billing purchase callbacks into a server-side
 * membership activation. loadData runs at construction and again whenever the event use case fires
 * its callback. It starts a remote profile fetch, reads the stored profile to derive the
 * subscription type, and maps each ApiState into load state, data and error message. A successful
 * purchase goes through activateMembership, which stores its Job in activatingUserJob. The success
 * path broadcasts app events and the failure path shows a support dialog; both hide the loading
 * dialog and reset that field.
 */
package com.dranelia.method.ui.settings.manageSubscription

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dranelia.method.R
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.base.androidComponent.showAppLoadingDialog
import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData
import com.dranelia.method.ui.settings.manageSubscription.usecases.HandleEventManageSubscriptionUseCase
import com.dranelia.method.ui.settings.manageSubscription.usecases.SubscriptionInformationUseCase
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.DataManager
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Named
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

@HiltViewModel
class ManageSubscriptionViewModel @Inject constructor(
    @param:Named("SavedStateHandle")
    private val savedStateHandle: SavedStateHandle,
    private val userRepository: UserProfileRepository,
    private val lazyUserLogRepository: Lazy<ActivityUserLogRepository>,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val getSubscriptionUseCase: SubscriptionInformationUseCase,
    private val lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    private val handleEventUseCase: HandleEventManageSubscriptionUseCase,
    private val appEventStore: AppEventStore,
) : ViewModel() {

    /**
     * Set by activateMembership and reset to null by both emitEventsAndHideDialog and
     * onSubscribeFailed; the listener callbacks test it for null.
     */
    private var activatingUserJob: Job? = null

    /**
     * Single source of UI state, written from IO coroutines by both loadData and reloadOffers.
     */
    private val _screenState = MutableStateFlow(ManageSubscriptionUiData())
    val screenState: StateFlow<ManageSubscriptionUiData> = _screenState.asStateFlow()

    // Billing callbacks are ignored while a membership activation is running
    val subscribeListener by lazy {
        // Built on the first access of subscribeListener, so every later access returns this same
        // instance.
        object : BillingHelper.SubscriptionUpdatedListener {
            override fun onProcessing(message: String?) {
                if (activatingUserJob != null) return
                viewModelScope.launch(Dispatchers.Default) {
                    // A null message is passed as an empty string, together with the subscribing
                    // string resource.
                    savedStateHandle.showAppLoadingDialog(
                        message = message ?: "",
                        messageResId = R.string.subscribing
                    )
                }
            }

            override fun onFailure(
                title: String,
                message: String
            ) {
                if (activatingUserJob != null) return
                viewModelScope.launch(Dispatchers.Default) {
                    // The processing dialog is hidden first so that the failure dialog, which
                    // offers contact support, is not shown beneath it.
                    savedStateHandle.hideAppLoadingDialog()

                    showDialog(
                        title = title,
                        message = message,
                        isContactSupport = true
                    )
                }
            }

            override fun onSuccess(purchase: Purchase) {
                if (activatingUserJob != null) return
                // activateMembership assigns activatingUserJob before returning, so a repeated
                // onSuccess is dropped until the activation finishes.
                activateMembership(purchase)
            }
        }
    }

    /**
     * The first load starts before the event subscription, so the screen begins loading even if
     * the event use case never calls back.
     */
    init {
        loadData()
        listenToEvents()
    }

    private fun listenToEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each callback from the event use case runs loadData without onRefresh, so the state
            // goes through LOADING rather than REFRESHING.
            handleEventUseCase(viewModelScope) {
                loadData()
            }
        }
    }

    fun reloadOffers() {
        viewModelScope.launch(Dispatchers.IO) {
            // The offers are keyed by the subscription type inside the current screen data, so
            // they follow whatever the last successful loadData stored.
            val subscriptionType = screenState.value.data.currentSubscription.subscriptionType
            // The placeholder items are computed once, before collecting, and are shown while the
            // offers flow reports Loading.
            val loadingOfferUiItems = getSubscriptionUseCase.getLoadingOfferUiItems(subscriptionType)
            getSubscriptionUseCase.getSubscriptionOffers(subscriptionType).catchSimply().collect {
                val oldData = _screenState.value.data
                val data = when (it) {
                    // Loading clears any previous offer error and replaces the list with
                    // placeholders.
                    ApiState.Loading -> {
                        oldData.copy(
                            offerErrorMessage = null,
                            subscriptionOffers = loadingOfferUiItems.toImmutableList()
                        )
                    }
                    is ApiState.Error -> {
                        // Only the error message changes here, so the offer list from the previous
                        // emission stays in place; a null or blank message falls back to the
                        // default text.
                        val errorMessage =
                            it.message.ifNullOrBlank { "Unable to get subscription offers!\nPlease try again or contact support for help!" }
                        oldData.copy(offerErrorMessage = errorMessage)
                    }
                    is ApiState.Success -> oldData.copy(
                        offerErrorMessage = null,
                        subscriptionOffers = it.data.toImmutableList()
                    )
                }
                // Only the data field is replaced; loadState and the top-level error are left as
                // loadData set them.
                _screenState.update { value ->
                    value.copy(data = data)
                }
            }
        }
    }

    fun reloadData() {
        // Behaves like the initial load, except that Loading is reported as REFRESHING.
        loadData(onRefresh = true)
    }

    private fun loadData(onRefresh: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            //fetch latest user data
            val fetchUserFlow = userRepository.fetchUserProfileV2()
            // The wrapped flow is handed to the use case, which decides when it is collected.
            val userRealtimeFlow = apiHandler.handleRequest(fetchUserFlow)
            // The subscription type comes from the stored profile at the start of this call and is
            // written unchanged on every emission below.
            val user = userRepository.retrieveLocalUserProfile()
            val subscriptionType = SubscriptionType.from(user?.userMembership)

            getSubscriptionUseCase.fetchManageSubscriptionData(userRealtimeFlow)
                .catchSimply().collect {
                when (it) {
                    is ApiState.Loading -> {
                        // For example, reloadData maps Loading to REFRESHING, while init and event
                        // reloads map it to LOADING.
                        val screenState = if (onRefresh) {
                            ScreenStateV2.REFRESHING
                        } else ScreenStateV2.LOADING

                        _screenState.update { data ->
                            data.copy(
                                loadState = screenState,
                                subscriptionType = subscriptionType,
                            )
                        }
                    }
                    is ApiState.Success -> {
                        _screenState.update { data ->
                            data.copy(
                                loadState = ScreenStateV2.SUCCESS,
                                subscriptionType = subscriptionType,
                                data = it.data,
                                errorMessage = null,
                            )
                        }
                    }
                    is ApiState.Error -> {
                        // The previous data is kept, so the last successful content survives an
                        // error; only loadState, type and message change.
                        _screenState.update { data ->
                            data.copy(
                                loadState = ScreenStateV2.ERROR,
                                subscriptionType = subscriptionType,
                                errorMessage = it.message,
                            )
                        }
                    }
                }
            }
        }
    }

    fun showBottomToast(message: String) {
        viewModelScope.launch(Dispatchers.Default) {
            // The toast use case is obtained through Lazy, so it is created on its first use.
            lazyToastUseCase.get().showToast(
                message = message,
                isBottom = true
            )
        }
    }

    fun activateMembership(purchase: Purchase) {
        // launch returns at once, so activatingUserJob is set on the caller's thread before the
        // coroutine body runs.
        activatingUserJob = viewModelScope.launch(Dispatchers.IO) {
            savedStateHandle.showAppLoadingDialog(
                messageResId = R.string.subscribing
            )
            val currentUser = userRepository.retrieveLocalUserProfile()
            val userEmail = currentUser?.userEmail
            // Takes the first value of the current user log flow, or null if the flow completes
            // empty.
            val currentUserLog =
                lazyUserLogRepository.get().retrieveCurrentUserLog()
                    .firstOrNull()
            val referralId = currentUserLog?.referralCode
            // A missing referral code is sent as an empty string.
            val refId = referralId ?: ""
            // Uses the first non-blank product id of the purchase; if there is none, an empty
            // subscriptionId is sent.
            val productId = purchase.products.find { it.isNotBlank() }
            // Bridges the repository's callback API to the two handlers below; each handler
            // launches its own coroutine.
            val requestCallback = object : ApiClient.ApiRequestCallback {
                override fun onFailure(
                    code: Int?,
                    errCode: Int?,
                    message: String?,
                    response: ApiResponse?
                ) {
                    onSubscribeFailed(message)
                }

                override fun onResponse(response: ApiResponse?) {
                    onSubscribeSuccess(response)
                }
            }

            // A missing email or order id is sent as an empty string, and the purchase token goes
            // in the transactionId field.
            userRepository.activateUserMembership(
                email = userEmail ?: "",
                subscriptionId = productId ?: "",
                transactionId = purchase.purchaseToken,
                orderId = purchase.orderId ?: "",
                callback = requestCallback,
                referralCode = refId
            )
        }
    }

    private fun onSubscribeSuccess(response: ApiResponse?) {
        viewModelScope.launch(Dispatchers.Default) {
            // When the response carries a user, it is saved locally and used directly; otherwise
            // the profile is fetched again.
            when (val serverUser = response?.user) {
                null -> {
                    val flow = apiHandler.handleRequest(
                        userRepository.fetchUserProfileV2()
                    )
                    // Both a thrown exception and an Error state show a generic toast and fall
                    // back to DataManager's cached user, so the events are still emitted and the
                    // dialog is still hidden.
                    flow.catchExceptionV2 {
                        lazyToastUseCase.get()
                            .showToast(R.string.something_went_wrong)
                        val user = DataManager.getInstance().currentUser
                        emitEventsAndHideDialog(user)
                    }.collect {
                        // Loading is ignored, so the loading dialog stays up until Success or
                        // Error.
                        when (it) {
                            is ApiState.Loading -> {

                            }
                            is ApiState.Error -> {
                                lazyToastUseCase.get()
                                    .showToast(R.string.something_went_wrong)
                                val user = DataManager.getInstance().currentUser
                                emitEventsAndHideDialog(user)
                            }
                            is ApiState.Success -> {
                                emitEventsAndHideDialog(it.data)
                            }
                        }
                    }
                }
                else -> {
                    userRepository.saveUserProfile(serverUser)
                    emitEventsAndHideDialog(serverUser)
                }
            }
        }
    }

    /**
     * The three events are emitted in this order before the dialog is hidden. The purchase event
     * carries the given user, which can be null on the fallback path.
     */
    private suspend fun emitEventsAndHideDialog(userData: User?) {
        appEventStore.emitEvent("KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU")
        appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")
        appEventStore.emitEvent(
            eventName = "EVENT_USER_MADE_PURCHASE",
            data = OnPurchaseEventData(user = userData)
        )
        savedStateHandle.hideAppLoadingDialog()
        // Resetting the field lets the billing listener handle callbacks again.
        this@ManageSubscriptionViewModel.activatingUserJob = null
    }

    /**
     * The dialog work runs in a launched coroutine, but the field reset at the end runs right away
     * on the calling thread. The listener can therefore accept callbacks before the failure dialog
     * appears.
     */
    private fun onSubscribeFailed(message: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            savedStateHandle.hideAppLoadingDialog()
            val msg = message.ifNullOrBlank {
                "Unable to subscribe! Please try again or contact support!"
            }
            lazyToastUseCase.get().showCommonDialog(
                titleResId = R.string.subscribe_failed,
                message = msg,
                positiveTextResId = R.string.contact_support,
                negativeTextResId = R.string.cancel
            )
        }

        this@ManageSubscriptionViewModel.activatingUserJob = null
    }

    /**
     * Returns null when the use case has no entry for productId.
     */
    fun getProductDetails(productId: String): ProductDetails? {
        return getSubscriptionUseCase.getProductDetailsBy(productId)?.productDetails
    }

    /**
     * isContactSupport only switches the positive label between contact support and OK. The
     * negative button is always Cancel, and what each button does is up to the toast use case.
     */
    fun showDialog(title: String, message: String, isContactSupport: Boolean = false) {
        viewModelScope.launch(Dispatchers.Default) {
            lazyToastUseCase.get().showCommonDialog(
                title = title,
                titleColorResId = R.color.primary_title_text_color,
                message = message,
                messageColorRes = R.color.primary_title_text_color,

                positiveTextResId = if (isContactSupport) {
                    R.string.contact_support
                } else {
                    R.string.ok
                },
                positiveBtnTextColorRes = R.color.white,
                positiveBtnBgColorRes = R.color.new_green_primary_view,

                negativeTextResId = R.string.cancel,
                negativeBtnTextColorRes = R.color.primary_title_text_color,

                bgColorRes = R.color.colorBackground
            )
        }
    }
}
