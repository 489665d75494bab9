/*
 * Runs the paywall screen: it builds the subscription and one-time product lists from built-in
 * defaults or remote config, loads their Play Billing product details, turns the prices into text
 * models for the UI, and tracks which single item is selected across both lists. Setup happens
 * once, through updateUiByArgs. That call reads the bundle and then collects the pending-payment
 * flow. For each settled state, it applies any pending single-program data and then collects the
 * remote config flow, which builds the subscriptions and feature pages and requests product
 * details. Billing listeners registered in init feed single-program purchase results into the
 * consumer flow, and that flow's steps are mapped to screen content by
 * catchAndCollectSingleProgramProcessStatus. Every UI state is published as a read-only StateFlow
 * over a MutableStateFlow, while paywallData holds the non-UI product, config and email state that
 * these steps share.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.domain.config.BillingProductConfigData
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository
import com.dranelia.method.domain.appEvent.AppEventStore
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramUseCase
import com.dranelia.method.domain.usecase.rating.GetRatingsAndReviewsUseCase
import com.dranelia.method.event.AppEvent
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.repositories.UserProfileRepository
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController
import com.dranelia.method.ui.subscription.model.PayWallDialogState
import com.dranelia.method.ui.subscription.model.PayWallFeatureListModelData
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.PayWallNotProductUiData
import com.dranelia.method.ui.subscription.model.PayWallPaySheet
import com.dranelia.method.ui.subscription.model.PayWallSubmitButton
import com.dranelia.method.ui.subscription.model.PayWallUiContentState
import com.dranelia.method.ui.subscription.model.PendingPaymentBackState
import com.dranelia.method.ui.subscription.model.RatingsAndReviewsState
import com.dranelia.method.ui.subscription.model.SingleProgramBillingAction
import com.dranelia.method.ui.subscription.model.SubscriptionUiState
import com.dranelia.method.ui.subscription.model.getDefaultFeatureListPages
import com.dranelia.method.utils.BillingHelper
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import android.app.Application
import android.os.Bundle
import com.android.billingclient.api.BillingClient
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.dashboard.payment.PendingPurchaseState
import com.dranelia.method.ui.subscription.model.OneTimeProductModelData
import com.dranelia.method.ui.subscription.model.PayWallOpenedFrom
import com.dranelia.method.ui.rewards.component.LoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.update
import com.dranelia.method.ui.subscription.model.FeaturePageConfigData
import com.dranelia.method.ui.subscription.model.PayWallInstructionType
import kotlinx.coroutines.flow.firstOrNull
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.ui.subscription.model.PayWallMoreOptionOnFailed
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.PayWallScreenConfigData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.ui.subscription.model.SubscriptionModelData
import kotlinx.coroutines.withContext
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetailItem
import com.dranelia.method.ui.subscription.model.AppBillingRequestData
import com.dranelia.method.utils.billing.BillingPurchaseDetailsState
import kotlinx.coroutines.flow.catch
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.data.local.dao.RatingsAndReviewsEntity
import com.dranelia.method.data.remote.model.payment.FloatTextType
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.subscription.model.PayWallReviewsData
import com.dranelia.method.ui.subscription.model.PayWallSaveFloatModelData
import com.dranelia.method.ui.subscription.model.PayWallTextModelData
import kotlinx.coroutines.delay
import com.dranelia.method.data.remote.model.payment.SingleProgramConsumeProcess
import com.dranelia.method.utils.billing.model.AppBillingCode
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import kotlinx.coroutines.flow.Flow
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.ui.programsByCategory.usecase.OnPurchaseEventData

/**
 * Fallback subscription products, used when remote config fails, has no offer, lists no products,
 * or the sale event ends. Order matters: setupSubscriptionDataFrom preselects index 0 when there
 * are no one-time products, so Yearly starts selected in that case. These entries have no sale
 * product id, so requests built from them carry only the original id.
 */
internal val defaultSubscriptionConfig = listOf(
    BillingProductConfigData(
        name = "Yearly",
        isSubscription = true,
        cycle = 12,
        originalProductId = "com.dranelia.method.3.yearly",
        description = "Equivalent per month, paid early"
    ),
    BillingProductConfigData(
        name = "Monthly",
        isSubscription = true,
        cycle = 1,
        originalProductId = "com.dranelia.method.3.month.subscription",
        description = "Billed monthly, cancel anytime"
    )
)

/**
 * The one-time products that initDataAndUiForOneTimeProducts merges into paywallData and the
 * one-time UI list. Their order sets the UI order, and the first entry is selected when its UI
 * item is first created.
 */
internal val defaultOneTimeProductConfig = listOf(
    BillingProductConfigData(
        name = "Single Program",
        isSubscription = false,
        originalProductId =  "com.dranelia.method.singleprogram"
    )
)

/**
 * Hilt view model for the paywall. Dependencies wrapped in Lazy are resolved with get() where they
 * are used, except the toast use case, which is resolved once in a field initializer.
 */
@HiltViewModel
class PayWallViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    lazyToastUseCase: Lazy<AppToastAndDialogUseCase>,
    internal val userProfileRepository: UserProfileRepository,
    private val lazyGetRatingsAndReviewsUseCase: Lazy<GetRatingsAndReviewsUseCase>,
    private val lazySingleProgramUseCase: Lazy<SingleProgramUseCase>,
    internal val lazyPendingPaymentStore: Lazy<PendingSingleProgramStore>,
    private val lazySingleProgramConsumer: Lazy<SingleProgramConsumer>,
    internal val billingHelper: BillingHelper,
    private val lazyProductPricesExtractor: Lazy<ProductPricesExtractor>,
    private val userLogRepository: ActivityUserLogRepository,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val saleEventVerifier: DraneliaEventTimer,
    private val appEvent: AppEvent,
    internal val appEventStore: AppEventStore,
    internal val apiHandler: ApiHandlerUseCaseV2,
    private val lazyFloatWorkoutController: Lazy<FloatWorkoutController>
): BaseAppViewModel(appContext, savedStateHandle, internetChecker){

    // Mutable holder of the non-UI state: the email, the one-time and subscription product models
    // with their billing requests, program data and consume results, the subscription config, and
    // the feature page list. Methods running on Default, IO and Main all read and replace its
    // contents.
    internal val paywallData: PayWallModelData = PayWallModelData()

    // Resolved once at construction, so the listener callbacks and actions all share this
    // instance.
    internal val toastUseCase: AppToastAndDialogUseCase = lazyToastUseCase.get()

    // Filled by extractProductDetailsData under each request's getProductId(), and read whenever a
    // selected product is reported to BillingHelper. A product id not yet present passes null
    // details.
    internal val mapProductToDetails = HashMap<String, ProductDetails>()

    // One-time product items, in the order of defaultOneTimeProductConfig, each carrying its load
    // state, selection and text models.
    internal val _oneTimeProductsUiState = MutableStateFlow<List<PurchaseDetailsUiData>>(emptyList())

    val oneTimeProductsUiState: StateFlow<List<PurchaseDetailsUiData>> = _oneTimeProductsUiState.asStateFlow()

    internal val _shimmerProductUiState = MutableStateFlow(0)

    val shimmerProductUiState: StateFlow<Int> = _shimmerProductUiState.asStateFlow()

    // Subscription items plus the expanded, selected and showCollapseUi flags used by the
    // collapsible plan list.
    internal val _subscriptionsUiState = MutableStateFlow(SubscriptionProductsUiData())

    val subscriptionsUiState: StateFlow<SubscriptionProductsUiData> = _subscriptionsUiState.asStateFlow()

    // Holds the close-button, not-now-button and screenshot flags, which are set from the bundle
    // in readArgsAndSetupOneTimeProduct.
    private val _notProductUiState = MutableStateFlow(PayWallNotProductUiData())

    val notProductUiState: StateFlow<PayWallNotProductUiData> = _notProductUiState.asStateFlow()

    /**
     * The feature list is filled with the default feature pages before any product data arrives.
     */
    private val _featureListUiState =
        MutableStateFlow(PayWallFeatureListModelData(customPageDataList = getDefaultFeatureListPages()))

    val featureListUiState: StateFlow<PayWallFeatureListModelData> = _featureListUiState.asStateFlow()

    // Holds one of NO_PROCESS, SUBSCRIPTION or SINGLE_PROGRAM.
    // checkSingleProgramPurchaseNeedToHandleOnScreenVisible proceeds only while it is NO_PROCESS.
    private var _purchaseHandleState = AtomicInteger(0)

    // Commands for the view's single-program billing sheet: StandBy, SetCallback, or OpenPaySheet
    // with flow params. resetStateSingleProgramPaySheet returns it to StandBy.
    private val _singleProgramBillingActionState = MutableStateFlow<SingleProgramBillingAction>(SingleProgramBillingAction.StandBy)

    val singleProgramBillingActionState: StateFlow<SingleProgramBillingAction> =
        _singleProgramBillingActionState.asStateFlow()

    // What the main area shows. DisplayPurchaseContent is the product list; the verifying,
    // pending, error, success and prompt states replace it. The Pending and
    // AskUserSelectPaymentProgram states make a back press ask for confirmation.
    internal var _screenContentUiState = MutableStateFlow<PayWallUiContentState>(PayWallUiContentState.DisplayPurchaseContent)

    val screenContentUiState: StateFlow<PayWallUiContentState> = _screenContentUiState.asStateFlow()

    // wait for payment verifying
    private val _pendingPaymentBackState = MutableStateFlow<PendingPaymentBackState>(PendingPaymentBackState.NoPending)

    // Moves to Pending with the billing response when a purchase is reported pending, and to
    // Consumed after a single-program consume succeeds.
    val singleProgramPendingState: StateFlow<PendingPaymentBackState> = _pendingPaymentBackState.asStateFlow()

    /***
     * Event update viewModel => view/UI
     */
    internal val _uiNavState = MutableStateFlow(SubscriptionUiState())

    // One-shot navigation and message flags: moveBack, moveToTermsAndConditions, purchasePlan,
    // failureMessage and showLoading. Each has a matching method that clears it after the view has
    // acted.
    val uiNavState: StateFlow<SubscriptionUiState> = _uiNavState.asStateFlow()

    // Label and enabled flag for the submit button, recomputed by updateSubmitBtnState whenever
    // the selection or load state may have changed.
    private val _submitBtnState = MutableStateFlow(PayWallSubmitButton())

    val submitBtnState: StateFlow<PayWallSubmitButton> = _submitBtnState.asStateFlow()

    /** ui - active sheet selected ... */
    private var _activePaySheet: PayWallPaySheet = PayWallPaySheet.SUBSCRIPTION

    // Registered with BillingHelper in init as the one-time purchase listener, and set to null in
    // onCleared. Each callback forwards into this model. Failure, success and no-restore are
    // handed to action objects on Dispatchers.Default.
    private var _singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? =
        object : BillingHelper.OneTimePurchaseUpdatedListener {
            // onSingleProgramPurchaseUpdated drops user cancellations and, while the subscription
            // sheet is active, only caches single-program purchases.
            override fun onPurchaseUpdated(billingResult: BillingResult, purchase: Purchase?) = onSingleProgramPurchaseUpdated(billingResult, purchase)
            override fun onProcessing(message: String) {
                showPaymentVerifying()
                toastUseCase.showToast(message)
                // Records the wall-clock millisecond at which the verifying state was shown.
                timeShowLoading = System.currentTimeMillis()
            }
            override fun onNoPurchaseToRestore(message: String) {
                viewModelScope.launch(Dispatchers.Default) { SingleProgramNoRestoreAction(this@PayWallViewModel, message)() }
            }
            override fun onFailure(title: String, message: String) {
                viewModelScope.launch(Dispatchers.Default) { SingleProgramPurchaseFailureAction(this@PayWallViewModel, title, message)() }
            }
            override fun onSuccess(purchase: Purchase) {
                viewModelScope.launch(Dispatchers.Default) { SingleProgramSuccessAction(this@PayWallViewModel, purchase)() }
            }
        }

    // Counter down end sale event
    private var _saleEventCountDownTimer: CountDownTimer? = null

    /**
     * Ratings data
     */
    internal val _ratingsAndTestimonialsState = MutableStateFlow<RatingsAndReviewsState>(RatingsAndReviewsState.Loading)

    // Starts as Loading. Collected results and load errors from getRatingsAndReviewsWithCache
    // replace it.
    val ratingsAndTestimonialsState: StateFlow<RatingsAndReviewsState> = _ratingsAndTestimonialsState.asStateFlow()

    // Either Invisibility or ExitConfirmation. PayWallDialog shows the exit dialog only for the
    // latter.
    private val _dialogState = MutableStateFlow<PayWallDialogState>(PayWallDialogState.Invisibility)

    val dialogState: StateFlow<PayWallDialogState> = _dialogState.asStateFlow()

    // Passed to BillingHelper.reInitialize. Both of its callbacks first release it from
    // BillingHelper and then either reload the product details or show the disconnect error.
    private var _retryConnectBillingListener: BillingClientStateListener? = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) = onBillingReconnected()
        override fun onBillingServiceDisconnected() = onBillingReconnectFailure()
    }

    // Set to true by setRatingsFetchComplete once a ratings fetch has finished.
    private val fetchedAppRatingsAndTestimonial = AtomicBoolean(false)

    // Makes updateUiByArgs run its setup only for the first call.
    private var initialized = AtomicBoolean(false)

    var subscriptionUpdatedListener: BillingHelper.SubscriptionUpdatedListener? = null

    // Non-null while a membership activation request is in flight. activateUser returns at once
    // while it is set, and onSubscribeFailed clears it.
    internal var activatingUserJob: Job? = null

    // Written by onProcessing of the single-program listener.
    internal var timeShowLoading = 0L

    /**
     * Lazy
     */
    private val gson: Gson by lazy { Gson() }

    // Listener registration runs in a launched coroutine, so it has not necessarily finished when
    // the constructor returns. The ratings fetch and the float-workout collection start in the
    // same block.
    init {
        viewModelScope.launch(Dispatchers.Default) {
            subscriptionUpdatedListener = PayWallSubscriptionListener(this@PayWallViewModel)
            BillingHelper.getInstance().setSubscriptionPurchaseListener(subscriptionUpdatedListener)
            BillingHelper.getInstance().setOneTimePurchaseListener(_singleProgramPurchaseUpdatedListener)
        }
        // Uses cached ratings where available; reloadRatingsAndReviewsData forces a refresh
        // instead.
        getRatingsAndReviewsWithCache(false)

        // Observe float workout navigation state
        viewModelScope.launch(Dispatchers.IO) {
            // This collect suspends for the lifetime of viewModelScope, and each state is handled
            // by PayWallNavStateCollector.
            lazyFloatWorkoutController.get().state.collect(PayWallNavStateCollector(this@PayWallViewModel))
        }

    }

    val singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? get() = _singleProgramPurchaseUpdatedListener

    // True while the loading overlay is up, while a purchase is pending, or while the user is
    // being asked which program completes a pending payment. In those cases onScreenBackPressed
    // shows the exit dialog instead of leaving.
    private val _exitConfirmationRequired: Boolean
        get() = _uiNavState.value.showLoading
                || _screenContentUiState.value is PayWallUiContentState.Pending
                || _screenContentUiState.value is PayWallUiContentState.AskUserSelectPaymentProgram

    val retryConnectBillingListener get() = _retryConnectBillingListener

    // Drops this model's own references to the subscription and single-program listeners before
    // the base class clean-up runs.
    override fun onCleared() {
        subscriptionUpdatedListener = null
        _singleProgramPurchaseUpdatedListener = null
        super.onCleared()
    }

    /**
     * Sets up the screen once from the arguments, then reacts to pending payment updates.
     */
    fun updateUiByArgs(args: Bundle?) {
        // The rest of setup runs on Dispatchers.Default, so the caller returns before any state
        // has been built.
        viewModelScope.launch(Dispatchers.Default) {
            // Only the first call to reach this point does the setup; later calls return at once.
            if (initialized.get()) return@launch
            initialized.set(true)
            // An empty profile email switches the content to an Error, but setup carries on, so
            // the products still load behind that error.
            updateEmail()
            readArgsAndSetupOneTimeProduct(args)

            // This collect suspends for the lifetime of viewModelScope, so no code placed after it
            // in this coroutine would run. Each settled state (not Loading) goes through
            // setupPendingPaymentAndConfig in turn.
            appEvent.getCheckPendingPaymentOnBgState().collect(UpdateUiByArgsCollector(this@PayWallViewModel))
        }
    }

    // Copies the stored profile email into paywallData. When the email is null or blank,
    // paywallData.email is left unchanged and the content shows a technical-issue error with no
    // retry options.
    internal fun updateEmail() {
        val profile = userProfileRepository.retrieveLocalUserProfile()

        val email = profile?.userEmail

        if (!email.isNullOrBlank()) {
            paywallData.email = email
            return
        }

        _screenContentUiState.update {
            PayWallUiContentState.Error(
                title = appContext.getString(R.string.technical_issue),
                message = appContext.getString(R.string.subscription_can_not_retrieve_email)
            )
        }
    }

    // Reads three bundle entries: a program serialized as JSON, an opened-from code and a
    // first-login flag. One-time product data is initialized here only when the JSON parses to a
    // program; otherwise the one-time list stays as it is until pending-payment setup.
    internal suspend fun readArgsAndSetupOneTimeProduct(args: Bundle?) {
        val programStr = args?.getString("KEY_BUNDLE_SINGLE_PROGRAM")
        val program = gson.fromJsonOrNull(programStr, PayWallProgram::class.java)
        program?.also { initDataAndUiForOneTimeProducts(it) }

        // With a null bundle the lookup passes null to fromInt; otherwise getInt yields 0 for a
        // missing key. showCloseButton() turns the resulting value into the close-button flag.
        val openType = PayWallOpenedFrom.fromInt(
            value = args?.getInt("KEY_BUNDLE_IS_OPENED_FROM")
        ).showCloseButton()

        // Screenshots are required only when a program came in the bundle. The not-now button
        // appears only when the first-login flag is present and true.
        _notProductUiState.update {
            it.copy(
                showCloseButton = openType,
                mustCaptureScreenShots = program != null,
                showNotNowButton = args?.getBoolean("KEY_BUNDLE_FIRST_LOGIN") == true
            )
        }
        // The button is updated first, then the default feature pages are built. The feature list
        // UI reads those pages, so setupDefaultFeatureList must run before updateFeatureListUi.
        updateSubmitBtnState()
        // Setup feature list
        setupDefaultFeatureList()
        updateFeatureListUi()
    }

    // Merges defaultOneTimeProductConfig into paywallData.listOfOneTimeProduct and the one-time UI
    // list. For an existing model, a non-null argument replaces the stored program and a null one
    // keeps it. A new model gets an INAPP details request, and it gets programData only for the
    // single-program id; pendingProgramData is applied only to models that already exist. UI items
    // are added only when missing, so repeated calls keep their load state and selection. Example:
    // a first call with program P creates the model with P and a selected loading item; a later
    // call with Q swaps in Q and leaves the UI list untouched.
    internal fun initDataAndUiForOneTimeProducts(
        programData: PayWallProgram? = null,
        pendingProgramData: PayWallProgram? = null
    ) {
        val oneTimePayConfig = paywallData.listOfOneTimeProduct.toMutableList()
        val oneTimeProductsUiState = _oneTimeProductsUiState.value.toMutableList()

        defaultOneTimeProductConfig.forEachIndexed { index, it ->
            val configIndex = oneTimePayConfig.indexOfFirst { item -> item.originalProductId == it.originalProductId }
            // indexOfFirst returns -1 when there is no match, which falls through to creating the
            // model.
            if (configIndex in 0 until oneTimePayConfig.size) {
                val lastInstance = oneTimePayConfig[configIndex]
                val updatedInstance = lastInstance.copy(
                    currentProgramData = programData ?: lastInstance.currentProgramData,
                    pendingProgramData = pendingProgramData ?: lastInstance.pendingProgramData
                )

                oneTimePayConfig[configIndex] = updatedInstance
            } else {
                val isProgram = it.originalProductId == "com.dranelia.method.singleprogram"
                val params = PayWallProductDetailsRequest(
                    originalProductId = it.originalProductId,
                    saleProductId = it.saleProductId,
                    name = it.name,
                    billingProductType = BillingClient.ProductType.INAPP,
                )
                oneTimePayConfig.add(
                    OneTimeProductModelData(
                        config = it,
                        billingRequest = params,
                        currentProgramData = if (isProgram) programData else null,
                        pendingProgramData = null,
                    )
                )
            }

            // The UI item can match the config by either its original or its sale product id.
            val indexOfUiState = oneTimeProductsUiState.indexOfFirst { item ->
                item.productId == it.originalProductId || item.productId == it.saleProductId
            }

            // The first config entry starts selected. Because this list is non-empty,
            // setupSubscriptionDataFrom then preselects no subscription.
            if (indexOfUiState == -1) {
                val uiState = PurchaseDetailsUiData(
                    name = it.name,
                    originalProductId = it.originalProductId,
                    saleProductId = it.saleProductId,
                    loadState = LoadState.LOADING,
                    isSelected = index == 0,
                    submitBtnLabel = appContext.getString(R.string.buy_now),
                    loadingMessage = appContext.getString(R.string.loading_str_param_details_3dots, it.name),
                    reloadMessage = appContext.getString(R.string.reload_str_param_details, it.name),
                )
                oneTimeProductsUiState.add(uiState)
            }
        }


        // The list is replaced in place, so every holder of paywallData's list sees the merged
        // entries.
        paywallData.listOfOneTimeProduct.clear()
        paywallData.listOfOneTimeProduct.addAll(oneTimePayConfig)

        _oneTimeProductsUiState.update { oneTimeProductsUiState }
    }

    // Runs for each settled pending-payment state. collectCommonConfigState returns only when the
    // remote config flow completes, and until then the caller's collection does not move on to the
    // next pending state.
    internal suspend fun setupPendingPaymentAndConfig(pendingSingleProgramState : PendingPurchaseState) {
        initPendingPaymentState(pendingSingleProgramState)

        collectCommonConfigState()
    }

    /**
     * Sets up the single program pay sheet for a purchased or pending one-time payment.
     */
    internal suspend fun initPendingPaymentState(
        pendingSingleProgramState : PendingPurchaseState
    ) {
        // Only Purchased and Pending states change the sheet. Any other settled state goes
        // straight to config collection.
        when (pendingSingleProgramState) {
            is PendingPurchaseState.Purchased, is PendingPurchaseState.Pending -> { }
            else -> return
        }

        // Loads the first stored pending program into the one-time model before the sheet
        // switches, so later consumer calls receive it as currentProgramData.
        setupPendingProgramData()
        // With the single-program sheet active, onSingleProgramPurchaseUpdated processes incoming
        // purchases instead of caching them.
        _activePaySheet = PayWallPaySheet.SINGLE_PROGRAM
        _singleProgramBillingActionState.update { SingleProgramBillingAction.SetCallback }
        // The consumer receives the purchase data for Purchased, or the billing response for
        // Pending.
        when (pendingSingleProgramState) {
            is PendingPurchaseState.Purchased -> lazySingleProgramConsumer.get().setUpPendingProgram(pendingSingleProgramState.data)
            is PendingPurchaseState.Pending -> lazySingleProgramConsumer.get().setUpPendingProgram(pendingSingleProgramState.billingResponse)
            else -> {
                // Nothing to do
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    //       Public methods
    // ---------------------------------------------------------------------------------------------------------------

    fun onCollapsePlansClicked() {

        // Clears any one-time selection and selects the currently selected subscription, or the
        // first one if none is selected. It then flips the expanded flag, marks the subscription
        // list as selected, reports the choice to BillingHelper, and refreshes the feature pages
        // and button. Example: subscriptions [Yearly, Monthly] with neither selected and the
        // single program selected leads to the single program being cleared, Yearly being
        // selected, and expanded going from false to true.
        viewModelScope.launch(Dispatchers.Default) {

            var oneTimeItemsChanged = false
            val newOneTimeList = arrayListOf<PurchaseDetailsUiData>()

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

            // Emits only when at least one one-time item actually changed.
            if (oneTimeItemsChanged) {
                _oneTimeProductsUiState.update {
                    newOneTimeList
                }
            }

            val currentSubsState = this@PayWallViewModel._subscriptionsUiState.value
            val subsItems = currentSubsState.items

            // With no subscriptions, the coroutine stops after clearing the one-time selection,
            // and the feature list and button are not refreshed.
            if (subsItems.isEmpty()) return@launch

            // -------------------------------------------------
            // Determine target subscription selection
            // -------------------------------------------------

            val selectedSub = subsItems.firstOrNull { it.isSelected }

            // Despite its name, this is the chosen PurchaseDetailsUiData item. The items below are
            // compared to it with ==.
            val productDetails = selectedSub ?: subsItems.firstOrNull() ?: return@launch

            // -------------------------------------------------
            // Rebuild ONLY subs items
            // -------------------------------------------------

            val updatedSubsItems = ArrayList<PurchaseDetailsUiData>(subsItems.size)

            subsItems.forEach {

                val newItem = when {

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
                productType = BillingClient.ProductType.SUBS,
                productDetails = mapProductToDetails[productDetails.productId]
            )

            // Toggle expand/collapse together with the rebuilt selection
            val isExpanding = !currentSubsState.expanded

            // The new state is built from the snapshot read at the start of this coroutine, not
            // from the lambda's current value.
            _subscriptionsUiState.update {

                currentSubsState.copy(
                    items = updatedSubsItems,
                    expanded = isExpanding,
                    selected = true
                )
            }

            BillingHelper.getInstance().onProductSelected(
                productId = productDetails.productId,
                productType = BillingClient.ProductType.SUBS,
                productDetails = mapProductToDetails[productDetails.productId]
            )

            // -------------------------------------------------
            // Update feature list and submit button
            // -------------------------------------------------

            updateFeatureListUi()

            updateSubmitBtnState()
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    //       Private methods
    // ---------------------------------------------------------------------------------------------------------------

    internal fun setupDefaultFeatureList() {
        // Five fixed pages with indices 0 to 4. They are used until remote config replaces the
        // list through setupFeatureListFromRemoteConfig.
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

    // Chooses the feature pages from the selected product. A selected subscription wins; otherwise
    // the selected one-time item is used. The single program with a program id gives the
    // SINGLE_PROGRAM type with screenshots. The single program without one gives SINGLE_PROGRAM
    // with the pending program's name and no screenshots. Anything else, including no selection,
    // gives SUBSCRIPTIONS with paywallData's page list. The SINGLE_PROGRAM branches keep the
    // previous customPageDataList.
    internal suspend fun updateFeatureListUi() {

        val currentUi = _featureListUiState.value
        val currentProductId = _subscriptionsUiState.value.selectedProductDetailsData?.productId
            ?: _oneTimeProductsUiState.value.firstOrNull { it.isSelected }?.productId

        val updatedUi = when {

            // This branch needs a non-blank programId on the single-program model, so
            // shownScreenshots below is true here.
            currentProductId == "com.dranelia.method.singleprogram" && hasSingleProgram() -> {

                // Strategy
                // - Take the program name from the one-time product data
                // - If it is blank, fall back to the pending single program

                var programName: String? = paywallData.getOneTimeProductData(
                    "com.dranelia.method.singleprogram"
                )?.programName

                if (programName.isNullOrBlank())
                    // Only the first stored pending entry is used. If that entry is also missing,
                    // the name ends up as an empty string.
                    programName = lazyPendingPaymentStore.get().retrieve().firstOrNull()?.programData?.planName

                currentUi.copy(
                    type = PayWallInstructionType.SINGLE_PROGRAM,
                    programName = programName.orEmpty(),
                    shownScreenshots = hasSingleProgram()
                )
            }

            currentProductId == "com.dranelia.method.singleprogram" -> {

                // Strategy
                // - Take the program name from the pending single program, if any

                val programName = lazyPendingPaymentStore.get().retrieve().firstOrNull()?.programData?.planName.orEmpty()

                currentUi.copy(
                    type = PayWallInstructionType.SINGLE_PROGRAM,
                    programName = programName,
                    shownScreenshots = false
                )
            }

            else -> {
                currentUi.copy(
                    type = PayWallInstructionType.SUBSCRIPTIONS,
                    customPageDataList = paywallData.featureListConfigData
                )
            }

        }

        _featureListUiState.update { updatedUi }
    }

    // Stores the page the pager moved to, so the index is kept when the state is rebuilt.
    fun onFeaturePageSlideTo(newIndex: Int) {
        viewModelScope.launch(context = Dispatchers.Default) {
            _featureListUiState.update { it.copy(pageIndex = newIndex) }
        }
    }

    // Either raises the exit dialog or sets moveBack; the view does the actual navigation.
    fun onScreenBackPressed() {

        // Confirm user before navigating back
        if (_exitConfirmationRequired) {
            this.showExitConfirmationDialog()
            return
        }

        moveBackScreen()
    }

    // The view should call onMovedBack after navigating, so the flag does not fire again.
    fun moveBackScreen() {
        _uiNavState.update { it.copy(moveBack = true) }
    }

    fun onMovedBack() {
        _uiNavState.update { it.copy(moveBack = false) }
    }

    // Clears the pending failure message once the view has handled the purchase.
    fun onPlanPurchased() {
        _uiNavState.update { it.copy(failureMessage = "") } // reset message
    }

    fun onTermsConditionsClicked() {
        _uiNavState.update { it.copy(moveToTermsAndConditions = true) }
    }

    fun onMovedToTermsAndConditions() {
        _uiNavState.update { it.copy(moveToTermsAndConditions = false) }
    }

    internal fun showLoading() {
        _uiNavState.update { it.copy(showLoading = true) }
    }

    internal fun hideLoading() {
        _uiNavState.update { it.copy(showLoading = false) }
    }

    // Shown while a purchase is being checked. Any later content state replaces it.
    internal fun showPaymentVerifying() {
        _screenContentUiState.update { PayWallUiContentState.VerifyingPayment }
    }

    internal fun showPaymentSuccess(message: String) {
        _screenContentUiState.update { PayWallUiContentState.Success(message) }
    }

    // Shows the pending-purchase message from resources as the screen content.
    internal fun showPaymentPending() {
        appContext.getString(R.string.message_on_received_pending_purchase).let { message ->
            _screenContentUiState.update { PayWallUiContentState.Pending(message) }
        }
    }

    private val isNoPurchaseProcessing: Boolean get() = _purchaseHandleState.get() == NO_PROCESS

    // True only when a single-program model exists and its programId is non-blank. A missing model
    // or a null id becomes an empty string and gives false.
    internal fun hasSingleProgram(): Boolean =
        paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")
            ?.programId
            .orEmpty()
            .isNotBlank()

    internal fun showReInitializingBilling() {
        _screenContentUiState.update { PayWallUiContentState.ReInitializingBilling }
    }

    // A null or blank message falls back to the default disconnect text. The error offers a
    // billing-connection reset as its only option.
    internal fun showPaymentDisconnect(message: String? = null) {
        val errorMessage =
            message.ifNullOrBlank { appContext.getString(R.string.message_google_billing_disconnected) }
        _screenContentUiState.update {
            PayWallUiContentState.Error(
                title = appContext.getString(R.string.google_billing_disconnected),
                message = errorMessage,
                moreOptions = listOf(PayWallMoreOptionOnFailed.ResetBillingConnection)
            )
        }
    }

    // Returns the screen to the product list from any other content state.
    fun resetStateContentUi() {
        if (_screenContentUiState.value != PayWallUiContentState.DisplayPurchaseContent) {
            _screenContentUiState.update { PayWallUiContentState.DisplayPurchaseContent }
        }
    }

    // Consumes the pending purchase for the program the user chose. The consumer's steps are
    // applied through catchAndCollectSingleProgramProcessStatus on Dispatchers.IO.
    fun consumePendingProgram(
        singleProgram: PayWallProgram,
        nonConsumedPurchase: AppPurchaseData
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            lazySingleProgramConsumer.get().consumePendingPayment(
                purchaseToken = nonConsumedPurchase.purchaseToken,
                orderId = nonConsumedPurchase.orderId,
                packageName = nonConsumedPurchase.packageName,
                singleProgram = singleProgram
            ).catchAndCollectSingleProgramProcessStatus()
        }
    }

    // Called by the view after handling a billing action, so the same command is not replayed.
    fun resetStateSingleProgramPaySheet() {
        _singleProgramBillingActionState.update { SingleProgramBillingAction.StandBy }
    }

    // PayWallDialog shows the exit confirmation while this state is set.
    internal fun showExitConfirmationDialog() {
        _dialogState.update { PayWallDialogState.ExitConfirmation }
    }

    // Hides the exit dialog; the view calls this on dismiss.
    fun resetStateDialog() {
        _dialogState.update { PayWallDialogState.Invisibility }
    }

    // Marks that no purchase is being processed, which lets
    // checkSingleProgramPurchaseNeedToHandleOnScreenVisible run again.
    internal fun setFlagNoHandlePurchase() {
        _purchaseHandleState.set(NO_PROCESS)
    }

    // Marks a single-program purchase as being processed. It is set on purchase updates and when a
    // cached purchase is being retrieved.
    internal fun setFlagHandlingSingleProgram() {
        _purchaseHandleState.set(SINGLE_PROGRAM)
    }

    // Marks a subscription purchase as being processed.
    internal fun setFlagHandlingSubscription() {
        _purchaseHandleState.set(SUBSCRIPTION)
    }

    /**
     * Emit when a new pending payment is received
     * */
    internal fun emitStateBackNewPendingPayment(billingResponse: BillingPurchaseResponse) {
        _pendingPaymentBackState.update { PendingPaymentBackState.Pending(billingResponse) }
    }

    /**
     * Emit when the pending payment has been consumed
     * */
    internal fun emitStateConsumedPayment() {
        _pendingPaymentBackState.update { PendingPaymentBackState.Consumed }
    }

    // Values stored in _purchaseHandleState.
    private companion object PayWallUiViewModelConfig {
        const val NO_PROCESS = 0
        const val SUBSCRIPTION = 1
        const val SINGLE_PROGRAM = 2
    }

    // Puts the first stored pending program into the single-program model as currentProgramData.
    // When there is no pending entry, null is passed and the existing data is kept.
    internal suspend fun setupPendingProgramData() {

        val pendingData = lazyPendingPaymentStore.get().retrieve().firstOrNull()

        val program = pendingData?.programData
        initDataAndUiForOneTimeProducts(programData = program)
    }

    // Called after the pending state has been applied. If neither the bundle nor a pending
    // purchase supplied a program, the one-time list is still empty here, so the first
    // subscription starts selected.
    internal suspend fun collectCommonConfigState() {
        // This suspends for as long as the flow emits. Every Success re-runs the full setup, and
        // both Success and Error then request the product details.
        appLaunchUseCase.getRemoteConfigStateFlow().collect(CommonConfigStateCollector(this))
    }

    // Rebuilds the subscription models and UI items from the configs. Sale product ids are kept
    // only during a sale event, otherwise they become "". Only the first item of the combined list
    // may start selected. Example: with 0 one-time items and configs [Yearly, Monthly], Yearly
    // gets 0+0==0 and is selected. With 1 one-time item, no subscription is selected and
    // showCollapseUi is true. With empty configs, paywallData's subscription list is left as it
    // was while the UI items become empty.
    internal fun setupSubscriptionDataFrom(subscriptionConfigs : List<BillingProductConfigData>, isInSaleEvent : Boolean) {

        val listOfSubscriptionProduct: List<SubscriptionModelData> = mutableListOf()
        val uiSubscriptions: MutableList<PurchaseDetailsUiData> = mutableListOf()
        val oneTimeProductSize = _oneTimeProductsUiState.value.size

        if (subscriptionConfigs.isNotEmpty()) {
            subscriptionConfigs.forEachIndexed { index, subscriptionItem ->
                listOfSubscriptionProduct as MutableList

                val request = PayWallProductDetailsRequest(
                    subscriptionItem.originalProductId,
                    if (isInSaleEvent) subscriptionItem.saleProductId else "",
                    subscriptionItem.name,
                    "subs",
                    subscriptionItem.cycle,
                )

                listOfSubscriptionProduct.add(
                    SubscriptionModelData(
                        subscriptionItem,
                        request
                        )
                    )

                uiSubscriptions.add(
                    PurchaseDetailsUiData(
                        name = subscriptionItem.name,
                        originalProductId = subscriptionItem.originalProductId,
                        saleProductId = if (isInSaleEvent) subscriptionItem.saleProductId else "",
                        loadState = LoadState.LOADING,
                        isSubscription = true,
                        // only the very first product of the whole list starts selected
                        isSelected = oneTimeProductSize + index == 0,
                        submitBtnLabel = appContext.getString(R.string.buy_now),
                        loadingMessage = appContext.getString(R.string.loading_str_param_details_3dots, subscriptionItem.name),
                        reloadMessage = appContext.getString(R.string.reload_str_param_details, subscriptionItem.name),
                    )
                )
            }

            paywallData.listOfSubscriptionProduct.clear()
            paywallData.listOfSubscriptionProduct.addAll(listOfSubscriptionProduct)

            // notify the billing helper when the first subscription starts selected
            uiSubscriptions.firstOrNull()?.let { defaultSelectedItem ->
                if (defaultSelectedItem.isSelected){
                    // On the first setup, the details map may not yet hold this id, so null
                    // details can be passed. onProductDetailsExtracted reports the selected item
                    // again once the details arrive.
                    BillingHelper.getInstance()
                        .onProductSelected(
                            defaultSelectedItem.productId,
                            BillingClient.ProductType.SUBS,
                            mapProductToDetails[defaultSelectedItem.productId]
                        )
                }
            }

        }

        // update ui
        _subscriptionsUiState.update {
            // The collapsed state and the list-level selected flag are reset on each rebuild, even
            // when an item inside starts selected.
            it.copy(
                items = uiSubscriptions,
                showCollapseUi = oneTimeProductSize > 0,
                expanded = false,
                selected = false
            )
        }
    }

    // Falls back to the default subscriptions outside any sale. The feature page list itself is
    // not rebuilt here, so the UI keeps whatever pages paywallData currently holds.
    suspend fun onGetConfigFailedOrSaleEventEnd(){

        // default subscription list
        setupSubscriptionDataFrom(defaultSubscriptionConfig, false)

        // feature list
        updateFeatureListUi()

        // submit btn
        updateSubmitBtnState()
    }

    // Only the first offer is read. With no offer or no product configs, it falls back to the
    // defaults. A sale applies only when the offer's minimumVersion is at most 2 and the current
    // time falls between its start and end dates.
    internal suspend fun readAndSetupSubscriptionFromRemoteConfig(commonConfigData: RemoteConfigData){

        // get sale event
        val domainData = commonConfigData.offerDetails.firstOrNull() ?: run {
            onGetConfigFailedOrSaleEventEnd()
            return
        }

        // get pay wall config data
        val pageConfigData = domainData.customData.payWallScreenConfig
        val subscriptionConfigs = pageConfigData.productConfigs
        if (subscriptionConfigs.isEmpty()){
            onGetConfigFailedOrSaleEventEnd()
            return
        }
        // Stored before the lists are built, so later lookups see the config that was used.
        paywallData.subscriptionConfigData = subscriptionConfigs

        // Subscription list data
        val isInSaleEvent = domainData.minimumVersion <= 2 && saleEventVerifier.isInPeriod(domainData.startDate, domainData.endDate)
        setupSubscriptionDataFrom(subscriptionConfigs, isInSaleEvent = isInSaleEvent)

        // feature list on Pay-Wall screen
        setupFeatureListFromRemoteConfig(
            offerDetailsData = domainData,
            screenConfigDomainData = pageConfigData,
            isInSaleEvent = isInSaleEvent
        )
    }

    // Builds the feature pages, with each index equal to the page's position. During a sale, a
    // last-week page comes first when the countdown period has begun and its config is non-empty,
    // and a sale page follows if it has a title. Without either page, GoToPro is used. Four fixed
    // pages always come last. Example: in a sale with only a sale page, the list is [Sale 0,
    // AccessAll 1, CreateUnlimited 2, Enhanced 3, Support 4]; outside a sale, GoToPro takes index
    // 0.
    internal suspend fun setupFeatureListFromRemoteConfig(
        offerDetailsData: OfferDetailsData,
        screenConfigDomainData : PayWallScreenConfigData,
        isInSaleEvent : Boolean
    ) {

        val pageItem : MutableList<FeaturePageConfigData> = mutableListOf()
        val remoteConfigData = screenConfigDomainData


        if (isInSaleEvent) {
            // The last-week window runs from the offer's countdown start date to its end date.
            val isInLastWeek = saleEventVerifier.isInPeriod(
                startDate = offerDetailsData.startCountDownDate,
                endDate = offerDetailsData.endDate
            )

            if (isInLastWeek) {
                // last week sale page
                val secondsToEndDate = saleEventVerifier.calculateSeconds(
                    saleDetailsData = offerDetailsData
                )

                val lastWeekSale = remoteConfigData.lastWeekSalePageConfig
                if (lastWeekSale != null && lastWeekSale.isNotEmpty){
                    // endOfTimeInterval is the wall-clock end in milliseconds. Example: 3600
                    // seconds left gives now + 3,600,000.
                    pageItem.add(FeaturePageConfigData.LastWeekSalePageData(
                        index = 0,
                        title = lastWeekSale.title,
                        discountText = lastWeekSale.discountText,
                        description = lastWeekSale.description,
                        endOfTimeInterval = System.currentTimeMillis() + (1000 * secondsToEndDate)
                    ))
                }

                // start the countdown timer on the main thread
                withContext(Dispatchers.Main) {
                    // CountDownTimer is created on the main thread. Any earlier timer is cancelled
                    // first, so only one timer per model runs.
                    _saleEventCountDownTimer?.cancelSafe()

                    // The duration and tick interval are both the remaining milliseconds and
                    // onTick is empty, so the timer only serves to call onFinish when the sale
                    // ends. Example: 3600 seconds gives 3,600,000 ms for both.
                    _saleEventCountDownTimer =
                        object : CountDownTimer(1000 * secondsToEndDate, 1000 * secondsToEndDate) {
                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                // the sale event is over, rebuild the feature list without it
                                viewModelScope.launch {
                                    // Rebuilding with isInSaleEvent false skips the sale branch,
                                    // so no new timer starts. Only the feature pages change; the
                                    // subscription list keeps its sale ids.
                                    setupFeatureListFromRemoteConfig(
                                        offerDetailsData = offerDetailsData,
                                        screenConfigDomainData = screenConfigDomainData,
                                        isInSaleEvent = false
                                    )
                                }
                            }
                        }
                    _saleEventCountDownTimer?.startSafe()
                }
            }

            // normal sale page
            val salePageData = remoteConfigData.salePageConfig

            // The sale page needs a non-null config with a non-blank title. Its index is 0, or 1
            // when a last-week page was added.
            if (salePageData != null && salePageData.title.isNotBlank()) {
                pageItem.add(
                    FeaturePageConfigData.SalePageData(
                        index = pageItem.size,
                        titleHtml = salePageData.title,
                        discountHtml = salePageData.discountText,
                        highlightHtml = salePageData.highlight
                    )
                )
            }
        }

        // GoToProPageConfig
        if (pageItem.isEmpty()) {
            // GoToPro appears only when no sale page was added.
            pageItem.add(
                FeaturePageConfigData.GoToProPageData(index = 0)
            )
        }


        pageItem.add(FeaturePageConfigData.AccessAllProgramsPageData(index = pageItem.size))

        pageItem.add(FeaturePageConfigData.CreateUnlimitedWorkoutsPageData(index = pageItem.size))

        pageItem.add(FeaturePageConfigData.EnhancedWorkoutToolsPageData(index = pageItem.size))

        pageItem.add(FeaturePageConfigData.SupportOurTeamPageData(index = pageItem.size))

        // The page list is stored before the UI update, because updateFeatureListUi reads it from
        // paywallData.
        this@PayWallViewModel.paywallData.featureListConfigData = pageItem

        updateFeatureListUi()

        updateSubmitBtnState()

    }

    // Requests details only for items that have not loaded yet, with subscriptions and one-time
    // products as separate requests. Sale mode is inferred from any non-blank sale id. Example: if
    // Yearly loaded and Monthly failed, only Monthly is requested.
    internal fun prepareRequestProductDetails() {
        val (pairsOfIds, requestsOfIds) = getPairIdsAndRequests(true)

        val (oneTimePairsOfIds, oneTimeRequestsOfIds) = getPairIdsAndRequests(false)

        if (requestsOfIds.isNotEmpty()) {
            val isInSaleEvent =
                pairsOfIds.any { it.second.isNotBlank() } // one of them is in sale event
            fetchProductDetails(pairsOfIds, requestsOfIds, true, isInSaleEvent)
        }

        if (oneTimeRequestsOfIds.isNotEmpty()) {
            val isInSaleEvent =
                oneTimePairsOfIds.any { it.second.isNotBlank() } // one of them is in sale event
            fetchProductDetails(
                oneTimePairsOfIds,
                oneTimeRequestsOfIds,
                false,
                isInSaleEvent
            )
        }
    }

    // Returns (original, sale) id pairs for the unloaded UI items, along with the matching
    // requests that paywallData holds for those original ids.
    internal fun getPairIdsAndRequests(forSubscription: Boolean): Pair<List<Pair<String, String>>, List<PayWallProductDetailsRequest>> {
        val pairsOfIds = mutableListOf<Pair<String, String>>()
        if (forSubscription) {
            val subs = _subscriptionsUiState.value.items
            val subsIds = subs.filter { !it.isLoadedSuccess }
                .map { it.originalProductId to it.saleProductId }
            pairsOfIds.addAll(subsIds)
        } else {
            val programs = _oneTimeProductsUiState.value
            pairsOfIds.addAll(programs.filter { !it.isLoadedSuccess }
                .map { it.originalProductId to it.saleProductId })
        }

        val requestsOfIds = paywallData.getProductDetailRequests(
            pairsOfIds.map { it.first }, forSubscription
        )
        return pairsOfIds to requestsOfIds
    }

    // Reloads one item. It is treated as on sale exactly when its own sale id is non-blank.
    fun reloadProductDetail(productItem: PurchaseDetailsUiData) {
        val requestsOfIds = paywallData.getProductDetailRequests(
            listOf(productItem.originalProductId), productItem.isSubscription
        )

        fetchProductDetails(
            listOf(productItem.originalProductId to productItem.saleProductId),
            requestsOfIds,
            productItem.isSubscription,
            productItem.saleProductId.isNotBlank()
        )
    }

    // With no ids this does nothing. Otherwise each call starts its own IO coroutine; exceptions
    // go to showFetchDetailsError, and results go to BillingDetailsCollector.
    internal fun fetchProductDetails(
        pairIds: List<Pair<String, String>>,
        billingDetailRequests: List<PayWallProductDetailsRequest>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        if (pairIds.isEmpty()) {
            return
        }

        // If not loaded successfully
        // Load again product details
        viewModelScope.launch(Dispatchers.IO) {
            billingHelper
                .loadProductDetails(billingDetailRequests)
                .catch { th -> showFetchDetailsError(billingDetailRequests, isSubscription, th) }
                .collect(
                    BillingDetailsCollector(
                        pairIds,
                        this@PayWallViewModel,
                        billingDetailRequests,
                        isSubscription,
                        isInSaleEvent
                    )
                )
        }
    }

    // Maps the billing response to the UI. OK with details starts price extraction. OK with an
    // empty list, unavailable service, unavailable billing and other codes mark just the requested
    // items with an error message. SERVICE_DISCONNECTED instead replaces the whole screen with the
    // disconnect error.
    internal suspend fun readBillingProductDetails(
        requestParams: List<PayWallProductDetailsRequest>,
        result: BillingPurchaseDetailsState.Result,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        val productDetailsList = result.productDetailsList
        val responseCode = result.billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
            extractProductDetailsData(
                requestParams,
                productDetailsList,
                isSubscription,
                isInSaleEvent
            )
        } else if (responseCode == BillingClient.BillingResponseCode.OK) {
            // Failed to load product detail
            showErrorForProductItems(
                requestParams,
                isSubscription
            ) { s -> appContext.getString(R.string.message_empty_product_details, s) }
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // Failed to load product detail
            showPaymentDisconnect()
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showErrorForProductItems(
                requestParams,
                isSubscription
            ) { appContext.getString(R.string.error_message_billing_service_unavailable) }
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            showErrorForProductItems(
                requestParams,
                isSubscription
            ) { appContext.getString(R.string.error_message_billing_unavailable_details) }
        } else {
            showErrorForProductItems(
                requestParams,
                isSubscription
            ) { s -> appContext.getString(R.string.message_try_again_to_load_product_details, s.name) }
        }
    }

    // Marks the requested items as failed with a message built per item. Subscription items are
    // matched by productId and one-time items by originalProductId, each against the request's
    // getProductId(); unmatched items keep their state.
    internal fun showErrorForProductItems(
        requestParams: List<PayWallProductDetailsRequest>,
        isSubscription: Boolean,
        errMsgBlock: (detailsItem: PurchaseDetailsUiData) -> String
    ) {
        when (isSubscription) {
            true -> {
                // Failed to load product detail
                _subscriptionsUiState.update { subs ->
                    subs.updateDetailsState { item ->
                        return@updateDetailsState if (requestParams.any { fr ->
                                fr.getProductId() == item.productId
                            }) {
                            item.copyError(errMsgBlock.invoke(item))
                        } else {
                            item
                        }
                    }
                }
            }

            false -> {
                _oneTimeProductsUiState.update { programs ->
                    programs.map { item ->
                        return@map if (requestParams.any { fr ->
                                fr.getProductId() == item.originalProductId
                            }) {
                            item.copyError(errMsgBlock.invoke(item))
                        } else {
                            item
                        }
                    }
                }
            }
        }
    }

    // Pairs details with requests by position: the i-th details is stored under the i-th request's
    // product id, and any details beyond the number of requests are not stored. Each price list
    // the extractor emits is then applied, and extractor failures go to emitExtractFailure.
    internal suspend fun extractProductDetailsData(
        requestParams: List<PayWallProductDetailsRequest>,
        productDetailsList: List<ProductDetails>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        productDetailsList.forEachIndexed { index, details ->
            requestParams.getOrNull(index)?.getProductId()?.let {
                mapProductToDetails[it] = details
            }
        }

        lazyProductPricesExtractor.get()
            .extractForPayWall(requestParams, productDetailsList, isInSaleEvent)
            .catch { th -> emitExtractFailure(requestParams, th) }
            .collect { extractedPrices ->
                onProductDetailsExtracted(extractedPrices, isSubscription, isInSaleEvent)
            }
    }

    // Applies one batch of extracted prices to a copy of the matching list. Failed entries show
    // the item's reload message. A Success entry is applied only when its subscription flag
    // matches the batch, otherwise it is ignored. The selected item, if any, is then reported to
    // BillingHelper with its details, and the copy replaces the list.
    internal fun onProductDetailsExtracted(
        extractedPrices: List<ExtractedProductDetailItem>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {

        val mutableUiItems = when (isSubscription) {
            true -> _subscriptionsUiState.value.items
            false -> _oneTimeProductsUiState.value
        }.toMutableList()

        extractedPrices.toMutableList().forEach { extractResult ->
            when (extractResult) {
                is ExtractedProductDetailItem.Failed -> {
                    updateErrorUiItem(extractResult, mutableUiItems)
                }

                is ExtractedProductDetailItem.Success -> {
                    if (!extractResult.isSubscription && !isSubscription) {
                        updateDetailsValueForOneTimeUiItem(
                            extractResult, mutableUiItems
                        )
                    } else if (extractResult.isSubscription && isSubscription) {
                        updateDetailsValueForSubUiItem(
                            extractResult, mutableUiItems, isInSaleEvent
                        )
                    }
                }
            }
        }

        mutableUiItems.find { it.isSelected }?.let {
            BillingHelper.getInstance().onProductSelected(
                it.productId,
                if (isSubscription) BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP,
                mapProductToDetails[it.productId]
            )
        }

        if (isSubscription) {
            _subscriptionsUiState.update { subs ->
                subs.copy(items = mutableUiItems)
            }
        } else {
            _oneTimeProductsUiState.update { list ->
                mutableUiItems
            }
        }
    }

    // Finds the item by productId and puts it into error with its own reload message. An unknown
    // id is ignored.
    internal fun updateErrorUiItem(
        extractResult: ExtractedProductDetailItem.Failed,
        mutableUiItems: MutableList<PurchaseDetailsUiData>
    ) {
        val index =
            mutableUiItems.indexOfFirst { item -> item.productId == extractResult.productId }
        if (index in 0 until mutableUiItems.size) {
            val errItem = mutableUiItems[index]
            mutableUiItems[index] = errItem.copyError(message = errItem.reloadMessage)
        }
    }

    // Stores the purchase flow params on the one-time model, where showSingleProgramPaySheet reads
    // them. It then replaces the matching UI item with the loaded version.
    internal fun updateDetailsValueForOneTimeUiItem(
        extractResult: ExtractedProductDetailItem.Success,
        mutableUiItems: MutableList<PurchaseDetailsUiData>
    ) {
        paywallData
            .getOneTimeProductData(extractResult.productId)
            ?.apply {
                billingRequestData = AppBillingRequestData(
                        extractResult.productId,
                        createSingleProgramBillingFlowParams(extractResult.productDetails)
                )
            }
        val detailItem: PurchaseDetailsUiData = updateOneTimeProductItem(extractResult)

        val index = mutableUiItems.indexOfFirst { item ->
            item.productId == extractResult.productId
        }
        if (index in 0 until mutableUiItems.size) {
            mutableUiItems[index] = detailItem
        }
    }

    // The config is looked up by the extracted product id and may be null, in which case the
    // description and discount fall back to "".
    internal fun updateDetailsValueForSubUiItem(
        extractResult: ExtractedProductDetailItem.Success,
        mutableUiItems: MutableList<PurchaseDetailsUiData>,
        isInSaleEvent: Boolean
    ) {
        val saleSubConfig = paywallData
                .getSubscriptionProductData(extractResult.productId)?.config

        val index =
            mutableUiItems.indexOfFirst { item -> item.productId == extractResult.productId }
        if (index in 0 until mutableUiItems.size) {
            mutableUiItems[index] = updateUIForSubscriptionItem(
                mutableUiItems[index], extractResult, saleSubConfig, isInSaleEvent
            )
        }
    }

    // Header pieces: bold name, price pieces, then the slash_per_month resource. Example:
    // "Yearly", "119.99", no sale price, "$" gives ["Yearly ", "$", "119.99", slash_per_month].
    internal fun getSubItemHeaderModelData(
        productName: String,
        price: String,
        salePriceText: String,
        currencyCode: String
    ): List<PayWallTextModelData> {
        val textItems = buildList {
            add(
                PayWallTextModelData(
                    fontWeight = FontWeight.SemiBold,
                    listOfArgs = listOf("$productName ")
                )
            )
            addAll(
                elements = getPriceTextComposeUiData(
                    price = price,
                    salePriceText = salePriceText,
                    currencyCode = currencyCode
                )
            )
            add(
                PayWallTextModelData(
                    fontWeight = FontWeight.Normal,
                    listOfArgs = listOf(R.string.slash_per_month)
                )
            )
        }
        return textItems
    }

    // With a sale price, this returns four pieces: the currency, the struck-through regular price,
    // a space plus the currency, and the bold sale price. Example: "119.99", "59.99", "$" renders
    // as $119.99 with a line through it, followed by $59.99. Without a sale price, it returns just
    // the currency and the price.
    internal fun getPriceTextComposeUiData(
        price: String,
        salePriceText: String,
        currencyCode: String
    ): List<PayWallTextModelData> {
        return if (salePriceText.isNotBlank()) {
            buildList {
                add(
                    PayWallTextModelData(
                        fontWeight = FontWeight.Normal,
                        listOfArgs = listOf(currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        textDecoration = TextDecoration.LineThrough,
                        fontWeight = FontWeight.Medium,
                        listOfArgs = listOf(price)
                    )
                )
                add(
                    PayWallTextModelData(
                        fontWeight = FontWeight.Normal,
                        listOfArgs = listOf(" ", currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        fontWeight = FontWeight.SemiBold,
                        listOfArgs = listOf(salePriceText)
                    )
                )
            }
        } else {
            buildList {
                add(
                    PayWallTextModelData(
                        fontWeight = FontWeight.Normal,
                        listOfArgs = listOf(currencyCode)
                    )
                )
                add(
                    PayWallTextModelData(
                        fontWeight = FontWeight.Normal,
                        listOfArgs = listOf(price)
                    )
                )
            }
        }
    }

    // Fills the "%s" placeholder only when the sale text is non-blank and the description contains
    // it. Example: "Only %s per year" with "$99.99" becomes "Only $99.99 per year". If
    // String.format throws, for instance on another format specifier, the placeholder is removed
    // instead.
    internal fun getProductItemDescriptionUiData(
        description: String,
        salePriceSubText: String
    ): PayWallTextModelData {
        val text = if (salePriceSubText.isNotBlank() && description.contains("%s")
        ) {
            try {
                String.format(description, salePriceSubText)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                description.replace("%s", "")
            }
        } else {
            description
        }
        return PayWallTextModelData(
            listOfArgs = listOf(text)
        )
    }

    // The badge is hidden when both the discount and the saved amount are blank. During a sale, a
    // non-blank discount is shown as-is; otherwise the text is the save_with_amount resource
    // filled with the currency and the amount, even if the amount is blank.
    internal fun getFloatSaveTextModelData(
        discount: String,
        savedAmount: String,
        currencyCode: String,
        isInSaleEvent: Boolean,
    ): PayWallSaveFloatModelData {
        return PayWallSaveFloatModelData(
            type = if (savedAmount.isNotBlank() || discount.isNotBlank()) FloatTextType.INFORMATION else FloatTextType.HIDE,
            text = if (isInSaleEvent && discount.isNotBlank()) {
                discount
            } else {
                appContext.getString(
                    R.string.save_with_amount,
                    currencyCode,
                    savedAmount,
                )
            }
        )
    }

    // Wraps the details in a single ProductDetailsParams with no offer token, as used for one-time
    // (INAPP) products.
    internal fun createSingleProgramBillingFlowParams(singleProgramDetails: ProductDetails): BillingFlowParams {
        val productDetailsParamsList = mutableListOf<ProductDetailsParams>()
        val singleProgramProductParams = ProductDetailsParams.newBuilder()
            .setProductDetails(singleProgramDetails)
            .build()
        productDetailsParamsList.add(singleProgramProductParams)
        return BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()
    }

    // Builds the loaded one-time item. A pending payment for the product gives a WARNING badge
    // with the pending text and 8 dp top padding; otherwise the badge is INFORMATION with empty
    // text and no padding. The base item is found by either id, and a minimal new item is used if
    // none matches; its selection is kept.
    internal fun updateOneTimeProductItem(extractedPriceItem : ExtractedProductDetailItem.Success) : PurchaseDetailsUiData {
        val hasPendingPayment = this.paywallData.hasPendingPayment(oneTimeProductId = extractedPriceItem.productId)
        val pendingText = if (hasPendingPayment) appContext.getString(R.string.pending) else ""
        val floatValueOffsetX = if (hasPendingPayment) 8f else 0f
        val saveFloatTextUiData = PayWallSaveFloatModelData(
            type = if (hasPendingPayment) FloatTextType.WARNING else FloatTextType.INFORMATION,
            text = pendingText
        )
        val headerTitleComposeUiData = listOf(
            PayWallTextModelData(
                fontWeight = FontWeight.SemiBold,
                listOfArgs = listOf(
                    "${extractedPriceItem.name} Access Only ",
                    extractedPriceItem.currencySymbol,
                    extractedPriceItem.priceText,
                    extractedPriceItem.currencyCode,
                )
            )
        )
        val submitBtnName = listOf(
            PayWallTextModelData(
                listOfArgs = listOf(R.string.one_time_payment)
            )
        )
        val oneTimeProductData = this._oneTimeProductsUiState
            .value
            .find {
                it.originalProductId == extractedPriceItem.productId || it.saleProductId == extractedPriceItem.productId
            }
            ?: PurchaseDetailsUiData(
                extractedPriceItem.name,
                extractedPriceItem.productId,
            )
        return oneTimeProductData
            .copySuccess(
                headerModelData = headerTitleComposeUiData,
                descriptionModelData = submitBtnName,
                isSelected = oneTimeProductData.isSelected,
                floatDiscountModelData = saveFloatTextUiData,
                paddingTopDp = floatValueOffsetX.dp,
            )
    }

    // Builds the loaded subscription item: the header from name, price and sale price, the
    // description filled with symbol plus total price, and the save badge. A non-blank trialPeriod
    // X turns the button label into "Start X Free Trial"; otherwise the existing label is kept.
    internal fun updateUIForSubscriptionItem(
        productItem: PurchaseDetailsUiData,
        extractResult: ExtractedProductDetailItem.Success,
        saleSubConfig: BillingProductConfigData?,
        isInSaleEvent: Boolean,
    ): PurchaseDetailsUiData {
        val headerTitleUiData = getSubItemHeaderModelData(
            productName = extractResult.name,
            price = extractResult.priceText,
            salePriceText = extractResult.salePriceText,
            currencyCode = extractResult.currencySymbol
        )
        val ifSubDescriptionNeedToShow = if (isInSaleEvent) {
            // During a sale, the sale description is preferred, then the normal description, then
            // "".
            saleSubConfig?.saleDescription.ifNullOrBlank {
                saleSubConfig?.description ?: ""
            }
        } else {
            saleSubConfig?.description ?: ""
        }
        val descriptionUiData = listOf(
            getProductItemDescriptionUiData(
                description = ifSubDescriptionNeedToShow,
                salePriceSubText = extractResult.currencySymbol + extractResult.totalPriceText
            )
        )
        val saveFloatTextUiData = getFloatSaveTextModelData(
            discount = saleSubConfig?.discount ?: "",
            savedAmount = extractResult.saveAmountText,
            currencyCode = extractResult.currencySymbol,
            isInSaleEvent = isInSaleEvent
        )
        val submitBtnLabel = if (extractResult.trialPeriod.isNotBlank()) {
            "Start ${extractResult.trialPeriod} Free Trial"
        } else {
            productItem.submitBtnLabel // we only pass the default lable only if new label is not needed to update.
        }
        return productItem.copySuccess(
            headerModelData = headerTitleUiData,
            descriptionModelData = descriptionUiData,
            floatDiscountModelData = saveFloatTextUiData,
            isSelected = productItem.isSelected,
            submitBtnLabel = submitBtnLabel,
        )
    }

    // Fetches ratings again, bypassing the cache.
    fun reloadRatingsAndReviewsData() {
        getRatingsAndReviewsWithCache(forceRefresh = true)
    }

    // Each call starts a new collection. init uses the cached path, and
    // reloadRatingsAndReviewsData the forced one.
    internal fun getRatingsAndReviewsWithCache(forceRefresh: Boolean = false) {
        // Errors go to onRatingsLoadError and results go to RatingsAndReviewsStateCollector. Both run inside
        // this Dispatchers.IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(
                requestFlow = lazyGetRatingsAndReviewsUseCase
                    .get()
                    .invoke(forceRefresh)
            )
                .catchExceptionV2 { error -> onRatingsLoadError(error) }
                .collect(
                    RatingsAndReviewsStateCollector(this@PayWallViewModel)
                )
        }
    }

    // Keeps only reviews that have both a non-blank name and a non-blank text; a missing cover
    // becomes "". A blank summary or install text falls back to resource strings. Example: reviews
    // (A, "great"), (null, "x") and ("B", "") give a list with A only.
    internal fun getRatingsAndTestimonialsUiData(ratingsAndReviews: RatingsAndReviewsEntity): RatingsAndReviewsState.Success {
        val testimonials = (ratingsAndReviews.reviews ?: emptyList())
            .mapNotNull { review ->
                val name = review.name
                val description = review.review
                if (name.isNullOrBlank() || description.isNullOrBlank()) {
                    return@mapNotNull null
                }
                PayWallReviewsData(
                    title = name,
                    description = description,
                    photoUrl = review.cover ?: ""
                )
            }
        val reviewSummary = ratingsAndReviews.reviewSummary
            ?.takeIf { it.isNotBlank() }
            ?: appContext.getString(R.string.default_review_summary)
        // The install text is trimmed before the check, so whitespace-only text also gets the
        // default.
        val appInstall =  ratingsAndReviews.appInstall
            ?.trim()
            .run {
            if (!isNullOrBlank()) {
                return@run this
            }
            appContext.getString(R.string.default_app_install)
        }
        return RatingsAndReviewsState.Success(
            reviewSummary = reviewSummary,
            appInstall = appInstall,
            reviewList = testimonials
        )
    }

    internal fun setRatingsFetchComplete() {
        fetchedAppRatingsAndTestimonial.set(true)
    }

    // Needs a single-program model. Its current and pending programs are read before the 300 ms
    // wait. After the wait, it proceeds only if no purchase is being handled and the
    // single-program sheet is active, and then lets the consumer process any purchase that is
    // ready.
    fun checkSingleProgramPurchaseNeedToHandleOnScreenVisible() {
        viewModelScope.launch(Dispatchers.IO) {
            val singleProgramData = paywallData.getOneTimeProductData(
                productId = "com.dranelia.method.singleprogram",
            ) ?: return@launch // no action
            val currentProgramCode = singleProgramData.currentProgramData
            val pendingPrograms = singleProgramData.pendingProgramData
            delay(300)
            if (isNoPurchaseProcessing.not() || _activePaySheet != PayWallPaySheet.SINGLE_PROGRAM) {
                return@launch
            }
            val flow = lazySingleProgramConsumer.get().processIfReady(
                currentSingleProgram = currentProgramCode,
                pendingSingleProgram = pendingPrograms
            )
            flow.catchAndCollectSingleProgramProcessStatus()
        }
    }

    // User cancellations are dropped before any work. While the subscription sheet is active, a
    // purchase containing the single-program product is cached and announced with a toast, and any
    // other purchase is ignored. Otherwise the flag is set and the consumer receives the result
    // together with the current and pending programs.
    internal fun onSingleProgramPurchaseUpdated(
        billingResult: BillingResult,
        purchase: Purchase?
    ) {
        if (BillingClient.BillingResponseCode.USER_CANCELED == billingResult.responseCode) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            if (_activePaySheet == PayWallPaySheet.SUBSCRIPTION) {
                // A single-program purchase arrived while the subscription sheet is shown: keep it for later
                purchase?.takeIf { it.products?.contains("com.dranelia.method.singleprogram") == true }?.let {
                    lazySingleProgramConsumer.get().cacheBillingPurchaseIfAvailable(billingResult, it)

                    toastUseCase.showToast(R.string.there_is_a_new_single_program_purchase)
                }

                return@launch
            }

            setFlagHandlingSingleProgram()

            paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")?.let { product ->
                val freeTrailUserProgramData = product.currentProgramData

                val pendingSingleProgramData = product.pendingProgramData

                lazySingleProgramConsumer
                    .get()
                    .onBillingClientUpdated(
                        billingResult = billingResult,
                        purchase = purchase,
                        currentSingleProgram = freeTrailUserProgramData,
                        pendingSingleProgram = pendingSingleProgramData
                    )
                    .catchAndCollectSingleProgramProcessStatus()
            }
        }
    }

    // Upstream exceptions are caught with an empty handler, so the collection ends with no UI
    // change. StandBy clears the handling flag, RetrievingCache sets it and shows verifying, the
    // two prompt steps show program choices, and CheckAndConsumeProcess results go to
    // processResultCheckAndConsumePurchase.
    internal suspend fun Flow<SingleProgramConsumeProcess>.catchAndCollectSingleProgramProcessStatus() = catch { }
    .collect { step ->
        when (step) {
            is SingleProgramConsumeProcess.StandBy -> setFlagNoHandlePurchase()
            is SingleProgramConsumeProcess.Error -> {
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        title = appContext.getString(R.string.technical_issue),
                        message = step.errorMsg.ifBlank { "We've encountered some technical issues. Please try again or contact use for help!" }
                    )
                }
            }
            is SingleProgramConsumeProcess.RetrievingCache -> {
                setFlagHandlingSingleProgram()

                showPaymentVerifying()
            }
            is SingleProgramConsumeProcess.RequireUserChooseProgramToCompletePendingPayment -> {
                // The first placeholder takes the pending program's name and the second the
                // current one's, each with its own fallback text when blank.
                val questionMsg = appContext.getString(
                    R.string.ask_user_confirm_to_consume_pending_purchase_message,
                    step.pendingSingleProgram.planName.ifNullOrBlank { "Current Program" },
                    step.currentSingleProgram.planName.ifNullOrBlank { "The purchased program that is pending" }
                )

                _screenContentUiState.update {
                    PayWallUiContentState.AskUserSelectPaymentProgram(
                        message = questionMsg,
                        currentSingleProgram = step.currentSingleProgram,
                        pendingSingleProgram = step.pendingSingleProgram,
                        consumedPurchase = step.consumedPurchase
                    )
                }
            }
            is SingleProgramConsumeProcess.NotifyUserCompletePendingProgram -> {
                _screenContentUiState.update {
                    PayWallUiContentState.NotifyCompletePendingPaymentWithProgram(
                        message = "We will use the current program to complete your transaction.",
                        currentSingleProgram = step.singleProgram,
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

    // Turns a check-and-consume status into screen state. Success records the consume result,
    // which retryActivateSingleProgram needs, and then activates the program. Pending publishes
    // the response and caches its purchase. A disconnect or a user cancel clears the handling
    // flag. Errors show options chosen by error code, and a consume error offers to retry with the
    // purchase that was not consumed.
    internal fun processResultCheckAndConsumePurchase(
        processStatus: BillingProductProcessStatus,
        singleProgram: PayWallProgram
    ) {
        when(processStatus) {
            is BillingProductProcessStatus.Loading -> showPaymentVerifying()
            is BillingProductProcessStatus.Success -> {
                emitStateConsumedPayment()

                paywallData.getOneTimeProductData("com.dranelia.method.singleprogram")?.consumeSuccess =
                    processStatus

                activateSingleProgram(
                    orderId = processStatus.orderId,
                    purchaseToken = processStatus.purchaseToken,
                    packageName = processStatus.packageName,
                    singleProgramData = singleProgram
                )
            }
            is BillingProductProcessStatus.Pending -> {
                emitStateBackNewPendingPayment(processStatus.billingResponse)

                processStatus.billingResponse.purchase?.let { cachePendingSingleProgramPurchase(it) }
            }
            is BillingProductProcessStatus.BillingClientDisconnected -> {
                setFlagNoHandlePurchase()

                showPaymentDisconnect()
            }
            is BillingProductProcessStatus.UserCancelled -> {
                setFlagNoHandlePurchase()

                resetStateContentUi()
            }
            is BillingProductProcessStatus.CheckingError -> {
                // Example: NOT_FOUND_PURCHASE_ID offers going back and contacting support, under
                // the technical-issue title. Only BILLING_UNAVAILABLE uses the payment-failed
                // title.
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
                        title = if (processStatus.errorCode == AppBillingCode.BILLING_UNAVAILABLE) {
                            appContext.getString(R.string.payment_failed)
                        } else{
                            appContext.getString(R.string.technical_issue)
                        },
                        message = processStatus.message,
                        moreOptions =  sequenceSteps
                    )
                }
            }
            is BillingProductProcessStatus.ConsumeError -> {
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        title = appContext.getString(R.string.payment_failed),
                        message = processStatus.message,
                        moreOptions = listOf(
                            PayWallMoreOptionOnFailed.BackToDisplayContent,
                            PayWallMoreOptionOnFailed.RetryConsumePurchase(
                                singleProgram = singleProgram,
                                purchaseData = processStatus.nonConsumedPurchase
                            )
                        )
                    )
                }
            }
        }
    }

    // Uses the profile email, or paywallData's email when the profile email is null. A blank
    // result shows an error with a reload-profile option. Otherwise it sends the activation
    // request with the fixed values below, and failures show their message, or the technical-issue
    // text, as a dialog.
    internal fun activateSingleProgram(
        orderId: String,
        purchaseToken: String,
        packageName: String,
        singleProgramData: PayWallProgram
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val email = userProfileRepository.retrieveLocalUserProfile()?.userEmail ?:
                paywallData.email
            if (email.isNullOrBlank()) {
                _screenContentUiState.update {
                    PayWallUiContentState.Error(
                        title = appContext.getString(R.string.technical_issue),
                        message = appContext.getString(R.string.err_msg_not_retrieve_email_while_process_payment),
                        moreOptions = listOf(PayWallMoreOptionOnFailed.ReloadProfile)
                    )
                }
                return@launch
            }
            // The single program is activated at a fixed price.
            val activeSingleProgramFlow = lazySingleProgramUseCase.get().activeSingleProgram(
                email = email,
                transactionId = purchaseToken,
                productId = "com.dranelia.method.singleprogram",
                orderId = orderId,
                packageName = packageName,
                originPrice = "50",
                price = "50",
                currency = "USD",
                programData = singleProgramData
            )
            // Every value the handled flow emits hides the loading overlay and moves back.
            activeSingleProgramFlow.let {
                apiHandler.handleRequest(it).catchExceptionV2 { error ->
                    showDialog(message = error?.message ?: appContext.getString(R.string.technical_issue))
                }.collect {
                    hideLoading()
                    moveBackScreen()
                }
            }
        }
    }

    // Returns the purchase when any of its product ids is the single-program id, and null
    // otherwise.
    internal fun retrieveSingleProgramPurchase(purchase: Purchase): Purchase? {
        purchase.products.forEach {
            if (it == "com.dranelia.method.singleprogram") {
                return purchase
            }
        }
        return null
    }

    // Works only after an earlier consume Success stored its result on the model; without one, a
    // dialog explains that no retry is possible.
    fun retryActivateSingleProgram(singleProgram: PayWallProgram) {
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

    // Called before either pay sheet opens, so the consumer stops processing single-program
    // purchases.
    fun rejectHandlingSingleProgram() {
        lazySingleProgramConsumer.get().setFlagDisableProcess()
    }

    //region activate user
    internal fun activateUser(purchase: Purchase) {
        // Only one activation request runs at a time.
        if (activatingUserJob != null) {
            return
        }
        // A missing email, referral code or product id is sent as "". The API callback routes to
        // onSubscribeSuccess or onSubscribeFailed.
        activatingUserJob = viewModelScope.launch(Dispatchers.IO) {
            showLoading()
            val email = userProfileRepository.retrieveLocalUserProfile()?.userEmail
            val referralCode =
                userLogRepository.retrieveCurrentUserLog().firstOrNull()?.referralCode ?: ""
            // The first non-blank product id of the purchase is sent as the subscription id.
            val productId = purchase.products.firstOrNull { it.isNotBlank() }
            val callback = object : ApiClient.ApiRequestCallback {
                override fun onResponse(response: ApiResponse?) {
                    onSubscribeSuccess(response = response)
                }

                override fun onFailure(code: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                    onSubscribeFailed(message = message)
                }
            }
            userProfileRepository.activateUserMembership(
                email = email ?: "",
                subscriptionId = productId ?: "",
                transactionId = purchase.purchaseToken,
                orderId = purchase.orderId ?: "",
                referralCode = referralCode,
                callback = callback
            )
        }
    }

    //end region

    internal fun onSubscribeSuccess(response: ApiResponse?) {
        // Switches to Dispatchers.Default before handleSubscribeSuccess handles the response.
        viewModelScope.launch(Dispatchers.Default) {
            handleSubscribeSuccess(response = response)
        }
    }

    // Emits three app events in order, the last carrying the user, then hides loading and moves
    // back.
    internal suspend fun emitEventsAndBackScreen(userData: User?) {
        appEventStore.emitEvent(eventName = "KEY_EVENT_UPDATE_DASHBOARD_NAVIGATION_MENU")
        appEventStore.emitEvent(eventName = "EVENT_RELOAD_CURRENT_PROGRAM")
        appEventStore.emitEvent(
            eventName = "EVENT_USER_MADE_PURCHASE",
            data = OnPurchaseEventData(user = userData)
        )
        hideLoading()
        moveBackScreen()
    }

    // A null message skips the dialog. activatingUserJob is cleared right away, before the
    // launched coroutine runs.
    internal fun onSubscribeFailed(message: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            hideLoading()
            setFlagNoHandlePurchase()
            message?.let {
                showDialog(message = it)
            }
        }
        activatingUserJob = null
    }

    // A selected subscription takes precedence over a selected one-time item. With neither, a
    // toast asks the user to pick one.
    fun submitPayment() {
        val selectedProduct = _subscriptionsUiState.value.selectedProductDetailsData
            ?: _oneTimeProductsUiState.value.find { it.isSelected }
        if (selectedProduct == null) {
            toastUseCase.showToast(message = "Please select any items before clicking the button")
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            SubmitPaymentAction(selectedItem = selectedProduct, model = this@PayWallViewModel)()
        }
    }

    // Opens the sheet only after details have loaded and flow params exist; otherwise an
    // unavailable toast is shown. The active sheet is set before the command is emitted.
    internal fun showSingleProgramPaySheet(productId: String) {
        rejectHandlingSingleProgram()

        val flowParams = paywallData.getOneTimeProductData(productId)?.billingRequestData?.flowParams
        if (flowParams == null) {
            toastUseCase.showToast(R.string.single_program_unavailable_temporarily)
            return
        }

        _activePaySheet = PayWallPaySheet.SINGLE_PROGRAM
        _singleProgramBillingActionState.update {
            SingleProgramBillingAction.OpenPaySheet(
                flowParams = flowParams
            )
        }
    }

    // Ignores non-subscription items. The chosen plan id is published in the navigation state for
    // the view to start the purchase.
    internal fun showSubscriptionPaySheet(productItem: PurchaseDetailsUiData) {
        if (productItem.isSubscription.not()) {
            return
        }

        rejectHandlingSingleProgram()

        val subscriptionPlanId = productItem.productId
        _activePaySheet = PayWallPaySheet.SUBSCRIPTION
        _uiNavState.update { uiState ->
            uiState.copy(purchasePlan = subscriptionPlanId)
        }
    }

    // Restore runs on IO, and an invalid restore shows a "Restore Failed!" dialog with the reason.
    fun onRestorePurchaseClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            BillingHelper.getInstance().restore(
                onInvalid = {
                    showDialog(
                        title = "Restore Failed!",
                        message = it
                    )
                }
            )
        }
    }

    internal fun cachePendingSingleProgramPurchase(purchase: Purchase) {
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

    // An already selected item is ignored. For subscriptions, only the list-level selected flag is
    // set here; onSelectItemAnimEnd changes the items.
    fun onProductItemClicked(clickedProductItem: PurchaseDetailsUiData) {
        if (clickedProductItem.isSelected) return

        viewModelScope.launch(Dispatchers.Default) {
            if (clickedProductItem.isSubscription) {
                _subscriptionsUiState.update { uiState ->
                    uiState.copy(
                        selected = true
                    )
                }
            }
        }
    }

    // Clears any one-time selection, then selects the clicked subscription and deselects the
    // others, comparing items with ==.
    internal fun onClickedSubscriptionItem(clickedProductItem: PurchaseDetailsUiData) {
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

        if (isOneTimePurchaseChanged) {
            _oneTimeProductsUiState.update { uiState ->
                changedOneTimePurchases
            }
        }

        _subscriptionsUiState.update { uiState ->
            uiState.copy(
                items = uiState.items.map { subscriptionProductItem ->
                    subscriptionProductItem.let {
                        if (it == clickedProductItem && it.isSelected.not()) {
                            it.copy(isSelected = true)
                        } else if (it != clickedProductItem && it.isSelected) {
                            it.copy(isSelected = false)
                        } else {
                            it
                        }
                    }
                },
                selected = true,
            )
        }
    }

    // Clears the subscription selection and list flag, then selects the clicked one-time item and
    // deselects the others.
    internal fun onClickedOneTimeItem(clickedProductItem: PurchaseDetailsUiData) {
        // Starting from the list flag means subscriptions are rewritten when the flag is set even
        // if no item was selected.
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
                    selected = false,
                )
            }
        }

        _oneTimeProductsUiState.update { uiState ->
            uiState.map {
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

    // The selection change runs after the view's selection animation ends, and the button is
    // refreshed afterwards.
    fun onSelectItemAnimEnd(productItem: PurchaseDetailsUiData) {
        viewModelScope.launch(Dispatchers.Default) {
            if (productItem.isSubscription) {
                onClickedSubscriptionItem(productItem)
            } else {
                onClickedOneTimeItem(productItem)
            }

            updateSubmitBtnState()
        }
    }

    // Releases the retry listener, returns to the product list and requests details for every item
    // that has not loaded.
    internal fun onBillingReconnected() {
        viewModelScope.launch(Dispatchers.Default) {
            BillingHelper.getInstance()
                .releaseClientStateListener(connectionListener = retryConnectBillingListener)

            resetStateContentUi()

            prepareRequestProductDetails()
        }
    }

    // Releases the retry listener and shows the disconnect error with its reset option.
    internal fun onBillingReconnectFailure() {
        viewModelScope.launch(Dispatchers.Default) {
            BillingHelper.getInstance()
                .releaseClientStateListener(connectionListener = retryConnectBillingListener)

            showPaymentDisconnect()
        }
    }

    // Shows the reinitializing state until the retry listener reports success or disconnection.
    fun reInitializeBillingClient() {
        viewModelScope.launch(Dispatchers.Default) {
            showReInitializingBilling()

            BillingHelper.getInstance().reInitialize(
                appContext = appContext,
                connectionListener = retryConnectBillingListener,
            )
        }
    }

    // Only subscription items whose original id is listed switch to loading with their own loading
    // message.
    internal fun showLoadingPurchaseDetails(loadingProductIds: List<String>) {
        _subscriptionsUiState.update { uiState ->
            uiState.copy(items = uiState.items.map {
                if (it.originalProductId in loadingProductIds) {
                    it.copyLoading(message = it.loadingMessage)
                } else {
                    it
                }
            })
        }
    }

    // The title and message are joined with a newline, so the default empty title gives a leading
    // line break. Example: message "X" becomes "\nX".
    internal fun showDialog(title: String = "", message: String) {
        _uiNavState.update { uiState ->
            uiState.copy(failureMessage = "$title\n$message")
        }
    }

    // Clears the message once the view has shown it.
    fun onFailureMessageShown() {
        _uiNavState.update { uiState ->
            uiState.copy(failureMessage = "")
        }
    }

    // Replaces the whole navigation state with defaults, which clears every flag, including
    // showLoading.
    fun resetStateNavigation() {
        viewModelScope.launch {
            _uiNavState.update { SubscriptionUiState() }
        }
    }

    // The label comes from the selected item, or buy_now when there is no selection or the label
    // is blank. The button is enabled only when the selected item has loaded. Example: a selected
    // Yearly item that is still loading shows its label but stays disabled.
    internal fun updateSubmitBtnState() {
        // A selected subscription takes precedence over a selected one-time product
        val selectedProduct = _subscriptionsUiState.value.selectedProductDetailsData
            ?: _oneTimeProductsUiState.value.find { it.isSelected }

        val actionLabel = selectedProduct?.submitBtnLabel.ifNullOrBlank {
            appContext.getString(R.string.buy_now)
        }
        val isSubmitBtnAnimated =
            if (selectedProduct != null && selectedProduct.isLoadedSuccess) true
            else false

        _submitBtnState.update {
            PayWallSubmitButton(
                text = actionLabel,
                enabled = isSubmitBtnAnimated
            )
        }
    }
}
