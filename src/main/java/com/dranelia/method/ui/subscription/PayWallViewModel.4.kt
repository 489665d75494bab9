package com.dranelia.method.ui.subscription

import android.os.CountDownTimer
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.common.dataHelper.extensions.startSafe
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.BillingProductConfigData
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.PayWallScreenConfigData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.component.LoadState
import com.dranelia.method.ui.subscription.model.FeaturePageConfigData
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.ui.subscription.model.SubscriptionModelData
import com.dranelia.method.utils.BillingHelper
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayWallViewModel(
    private val lazyPendingPaymentStore: Lazy<PendingSingleProgramStore>,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val saleEventVerifier: DraneliaEventTimer,
) : BaseAppViewModel() {

    val paywallData = PayWallModelData()

    private val mapProductToDetails = HashMap<String, ProductDetails>()

    private var _saleEventCountDownTimer: CountDownTimer? = null

    private val _subscriptionsUiState: MutableStateFlow<SubscriptionProductsUiData> = MutableStateFlow(
        SubscriptionProductsUiData()
    )
    private val _oneTimeProductsUiState: MutableStateFlow<List<PurchaseDetailsUiData>> = MutableStateFlow(
        mutableListOf()
    )

    private suspend fun setupPendingProgramData() {

        // Only the first emission of the store is used; if it is empty, the program is null.
        val pendingData = lazyPendingPaymentStore.get().retrieve().firstOrNull()

        val program = pendingData?.programData
        initDataAndUiForOneTimeProducts(programData = program)
    }

    private suspend fun collectCommonConfigState() {
        // This suspends for as long as the flow emits. Every Success re-runs the full setup, and
        // states other than Success and Error are ignored.
        appLaunchUseCase.getRemoteConfigStateFlow().collect { state ->
            when (state) {
                is ApiState.Success -> {
                    readAndSetupSubscriptionFromRemoteConfig(state.data)
                }

                is ApiState.Error -> {
                    onGetConfigFailedOrSaleEventEnd()
                }

                else -> {}
            }
        }
    }

    private fun setupSubscriptionDataFrom(subscriptionConfigs : List<BillingProductConfigData>, isInSaleEvent : Boolean) {

        val listOfSubscriptionProduct: List<SubscriptionModelData> = mutableListOf()
        val uiSubscriptions: MutableList<PurchaseDetailsUiData> = mutableListOf()
        // This is read once before the loop. One-time products must already be in their state
        // before this runs, or the first subscription is wrongly preselected and isOffline stays
        // false.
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
                        productName = subscriptionItem.name,
                        productId = subscriptionItem.originalProductId,
                        saleProductId = if (isInSaleEvent) subscriptionItem.saleProductId else "",
                        state = LoadState.LOADING,
                        isEnable = true,
                        // only the very first product of the whole list starts selected
                        isSelected = oneTimeProductSize + index == 0,
                        buttonTitleOnEnable = getAppContext().getString(R.string.buy_now),
                        buttonTitleOnActive = getAppContext().getString(R.string.loading_str_param_details_3dots, subscriptionItem.name),
                        buttonTitleOnFailed = getAppContext().getString(R.string.reload_str_param_details, subscriptionItem.name),
                    )
                )
            }

            // The stored list is replaced, not appended to. When configs are empty, it keeps its
            // old contents while the UI state gets an empty list.
            paywallData.listOfSubscriptionProduct.clear()
            paywallData.listOfSubscriptionProduct.addAll(listOfSubscriptionProduct)

            // notify the billing helper when the first subscription starts selected
            uiSubscriptions.firstOrNull()?.let { defaultSelectedItem ->
                if (defaultSelectedItem.isSelected){
                    // The map lookup yields null when no ProductDetails is stored for this id.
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
            it.copy(
                listOfUiElements = uiSubscriptions,
                isOffline = oneTimeProductSize > 0,
                isEnableAll = false,
                isCheckAll = false
            )
        }
    }
    suspend fun onGetConfigFailedOrSaleEventEnd(){

        // default subscription list
        setupSubscriptionDataFrom(defaultSubscriptionConfig, false)

        // feature list
        updateFeatureListUi()

        // submit btn
        updateSubmitBtnState()
    }

    suspend fun readAndSetupSubscriptionFromRemoteConfig(commonConfigData: RemoteConfigData){

        // get sale event
        val domainData = commonConfigData.offerDetails.firstOrNull() ?: run {
            onGetConfigFailedOrSaleEventEnd()
            return
        }

        // get pay wall config data
        val pageConfigData = domainData.customData.payWallScreenConfig
        val subscriptionConfigs = pageConfigData.productConfigs
        // With no product configs, the defaults are used and paywallData.subscriptionConfigData
        // keeps its previous value.
        if (subscriptionConfigs.isEmpty()){
            onGetConfigFailedOrSaleEventEnd()
            return
        }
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

    suspend fun setupFeatureListFromRemoteConfig(
        offerDetailsData: OfferDetailsData,
        screenConfigDomainData : PayWallScreenConfigData,
        isInSaleEvent : Boolean
    ) {

        val pageItem : MutableList<FeaturePageConfigData> = mutableListOf()
        val remoteConfigData = screenConfigDomainData


        if (isInSaleEvent) {
            // The last-week window runs from startCountDownDate to endDate, inside the overall
            // sale period.
            val isInLastWeek = saleEventVerifier.isInPeriod(
                startDate = offerDetailsData.startCountDownDate,
                endDate = offerDetailsData.endDate
            )

            if (isInLastWeek) {
                // last week sale page
                val secondsToEndDate = saleEventVerifier.calculateSeconds(
                    offerDetailsData = offerDetailsData
                )

                val lastWeekSale = remoteConfigData.lastWeekSalePageConfig
                // The last-week page is added only when its config is present and non-empty, but
                // the countdown timer below starts either way.
                if (lastWeekSale != null && lastWeekSale.isNotEmpty()){
                    pageItem.add(FeaturePageConfigData.LastWeekSalePageData(
                        position = 0,
                        title = lastWeekSale.title,
                        lastWeekSale.discountText,
                        content = lastWeekSale.description,
                        endDateInMilliSeconds = System.currentTimeMillis() + (1000 * secondsToEndDate)
                    ))
                }

                // start the countdown timer on the main thread
                withContext(Dispatchers.Main) {
                    // Any earlier timer is cancelled first so that a repeated config emission
                    // never leaves two timers that each rebuild the feature list.
                    _saleEventCountDownTimer?.cancelSafe()

                    _saleEventCountDownTimer =
                        object : CountDownTimer(1000 * secondsToEndDate, 1000 * secondsToEndDate) {
                            override fun onTick(millisUntilFinished: Long) {}

                            // The rebuild passes isInSaleEvent = false, so it leaves only the
                            // GoToPro page plus the four feature pages; the subscription list is
                            // not rebuilt here.
                            override fun onFinish() {
                                // the sale event is over, rebuild the feature list without it
                                viewModelScope.launch {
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

            if (salePageData != null && salePageData.title.isNotBlank()) {
                pageItem.add(
                    FeaturePageConfigData.SalePageData(
                        position = pageItem.size,
                        title = salePageData.title,
                        discountText = salePageData.discountText,
                        highlightText = salePageData.highlight
                    )
                )
            }
        }

        // GoToProPageConfig
        if (pageItem.isEmpty()) {
            pageItem.add(
                FeaturePageConfigData.GoToProPageData(position = 0)
            )
        }


        pageItem.add(FeaturePageConfigData.AccessAllProgramsPageData(position = pageItem.size))

        pageItem.add(FeaturePageConfigData.CreateUnlimitedWorkoutsPageData(position = pageItem.size))

        pageItem.add(FeaturePageConfigData.EnhancedWorkoutToolsPageData(position = pageItem.size))

        pageItem.add(FeaturePageConfigData.SupportOurTeamPageData(position = pageItem.size))

        this@PayWallViewModel.paywallData.featureListConfigData = pageItem

        updateFeatureListUi()

        updateSubmitBtnState()

    }

}
