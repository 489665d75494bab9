package com.dranelia.method.ui.subscription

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
import com.dranelia.method.ui.subscription.model.defaultFeatureListPages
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

    internal val paywallData: PayWallModelData = PayWallModelData()
    /**
     * get() runs during construction, so the toast use case is created together with this
     * ViewModel, not on first use.
     */
    internal val toastUseCase: AppToastAndDialogUseCase = lazyToastUseCase.get()

    /**
     * A plain HashMap keyed by String. Writers and readers must agree on which thread touches it.
     */
    internal val mapProductToDetails = HashMap<String, ProductDetails>()

    internal val _oneTimeProductsUiState = MutableStateFlow<List<PurchaseDetailsUiData>>(emptyList())
    val oneTimeProductsUiState: StateFlow<List<PurchaseDetailsUiData>> = _oneTimeProductsUiState.asStateFlow()

    /**
     * The shimmer state is an Int that starts at 0, not a Boolean.
     */
    internal val _shimmerProductUiState = MutableStateFlow(0)
    val shimmerProductUiState: StateFlow<Int> = _shimmerProductUiState.asStateFlow()

    internal val _subscriptionsUiState = MutableStateFlow(SubscriptionProductsUiData())
    val subscriptionsUiState: StateFlow<SubscriptionProductsUiData> = _subscriptionsUiState.asStateFlow()

    private val _notProductUiState = MutableStateFlow(PayWallNotProductUiData())
    val notProductUiState: StateFlow<PayWallNotProductUiData> = _notProductUiState.asStateFlow()

    /**
     * The feature list is filled with defaultFeatureListPages before any product data arrives.
     */
    private val _featureListUiState =
        MutableStateFlow(PayWallFeatureListModelData(productList = defaultFeatureListPages))
    val featureListUiState: StateFlow<PayWallFeatureListModelData> = _featureListUiState.asStateFlow()

    /**
     * Starts at 0. It is an AtomicInteger so the purchase-handling state can be read and changed
     * from the billing callbacks and from coroutines on other threads.
     */
    private var _purchaseHandleState = AtomicInteger(0)
    private val _singleProgramBillingActionState = MutableStateFlow<SingleProgramBillingAction>(SingleProgramBillingAction.StandBy)
    private val singleProgramBillingActionState: StateFlow<SingleProgramBillingAction> =
        _singleProgramBillingActionState.asStateFlow()

    /**
     * The screen starts out showing purchase content.
     */
    internal var _screenContentUiState = MutableStateFlow<PayWallUiContentState>(PayWallUiContentState.DisplayPurchaseContent)
    private val screenContentUiState: StateFlow<PayWallUiContentState> = _screenContentUiState.asStateFlow()

    // wait for payment verifying
    private val _pendingPaymentBackState = MutableStateFlow<PendingPaymentBackState>(PendingPaymentBackState.NoPending)
    private val singleProgramPendingState: StateFlow<PendingPaymentBackState> = _pendingPaymentBackState.asStateFlow()

    /***
     * Event update viewModel => view/UI
     */
    internal val _uiNavState = MutableStateFlow(SubscriptionUiState())
    private val uiNavState: StateFlow<SubscriptionUiState> = _uiNavState.asStateFlow()

    private val _submitBtnState = MutableStateFlow(PayWallSubmitButton())
    private val submitBtnState: StateFlow<PayWallSubmitButton> = _submitBtnState.asStateFlow()

    /** ui - active sheet selected ... */
    private var _activePaySheet: PayWallPaySheet = PayWallPaySheet.SUBSCRIPTION

    /**
     * Only onProcessing and onPurchaseUpdated run on the thread that invokes the listener. The
     * other callbacks hand off to Dispatchers.Default inside viewModelScope, so they stop once the
     * ViewModel is cleared.
     */
    private var _singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? =
        object : BillingHelper.OneTimePurchaseUpdatedListener {
            override fun onPurchaseUpdated(billingResult: BillingResult, purchase: Purchase?) = onSingleProgramPurchaseUpdated(billingResult, purchase)
            // Shows the verifying state and the toast first, then records when loading became
            // visible in timeShowLoading.
            override fun onProcessing(message: String) {
                showPaymentVerifying()
                toastUseCase.showToast(message)
                timeShowLoading = System.currentTimeMillis()
            }
            override fun onNoPurchaseToRestore(message: String) {
                viewModelScope.launch(Dispatchers.Default) { singleProgramNoPurchaseToRestore(message) }
            }
            override fun onFailure(title: String, message: String) {
                viewModelScope.launch(Dispatchers.Default) { singleProgramFailure(title, message) }
            }
            override fun onSuccess(purchase: Purchase) {
                viewModelScope.launch(Dispatchers.Default) { singleProgramSuccess(purchase) }
            }
        }

    // Counter down end sale event
    private var _saleEventCountDownTimer: CountDownTimer? = null

    /**
     * Ratings data
     */
    internal val _ratingsAndTestimonialsState = MutableStateFlow<RatingsAndReviewsState>(RatingsAndReviewsState.Loading)
    private val ratingsAndTestimonialsState: StateFlow<RatingsAndReviewsState> = _ratingsAndTestimonialsState.asStateFlow()

    private val _dialogState = MutableStateFlow<PayWallDialogState>(PayWallDialogState.Invisibility)
    private val dialogState: StateFlow<PayWallDialogState> = _dialogState.asStateFlow()

    /**
     * Every setup result, success or error, goes to onBillingReconnected, and billingResult is not
     * passed on. Only a service disconnect reaches onBillingReconnectFailure.
     */
    private var _retryConnectBillingListener: BillingClientStateListener? = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) = onBillingReconnected()
        override fun onBillingServiceDisconnected() = onBillingReconnectFailure()
    }
    /**
     * Starts false and is an AtomicBoolean, so a check-and-set on it is atomic across threads.
     */
    private val fetchedAppRatingsAndTestimonial = AtomicBoolean(false)

    private var initialized = AtomicBoolean(false)

    var subscriptionUpdatedListener: BillingHelper.SubscriptionUpdatedListener? = null

    internal var activatingUserJob: Job? = null

    /**
     * Epoch milliseconds from System.currentTimeMillis(), set when payment verification starts
     * showing; 0 until then.
     */
    internal var timeShowLoading = 0L

    /**
     * Lazy
     */
    private val gson: Gson by lazy { Gson() }

    init {
        // Registration runs in a coroutine on Dispatchers.Default, so it can finish after init
        // returns and after the ratings fetch below has started. Until it runs,
        // subscriptionUpdatedListener is still null.
        viewModelScope.launch(Dispatchers.Default) {
            subscriptionUpdatedListener = createSubscriptionUpdatedListener()
            // Both listeners go to the instance from BillingHelper.getInstance(), not to the
            // injected billingHelper. Purchase callbacks reach this ViewModel only through that
            // shared instance.
            BillingHelper.getInstance().setSubscriptionPurchaseListener(subscriptionUpdatedListener)
            BillingHelper.getInstance().setOneTimePurchaseListener(_singleProgramPurchaseUpdatedListener)
        }
        // This runs on the calling thread, right after the registration coroutine is launched,
        // with false as its argument.
        getRatingsAndReviewsWithCache(false)

        // Observe float workout navigation state
        viewModelScope.launch(Dispatchers.IO) {
            // collect never completes on its own, so this observer lives on the IO dispatcher
            // until viewModelScope is cancelled.
            lazyFloatWorkoutController.get().state.collect {
                floatWorkoutNavCollector(it)
            }
        }

    }
}
