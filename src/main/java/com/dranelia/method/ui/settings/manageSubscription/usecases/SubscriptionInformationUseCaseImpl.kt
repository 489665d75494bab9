package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.android.billingclient.api.Purchase
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetails
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import dagger.Lazy
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Keeps the last purchase found and the last fetched product details in memory, so later calls
 * read whatever the most recent flows left behind.
 */
class SubscriptionInformationUseCaseImpl(
    private val lazyPricesExtractor: Lazy<ProductPricesExtractor>,
    private val lazyDateTimeConverter: Lazy<DateTimeConverter>,
) : SubscriptionInformationUseCase {

    /**
     * Set only when a purchase query succeeds; a failed or cancelled query leaves the previous
     * value in place.
     */
    private var _currentPurchase: Purchase? = null

    override val currentPurchase: Purchase?
        get() = _currentPurchase

    private val extractProductDetailsList = mutableListOf<ExtractedProductDetails>()
    private fun handleOffersState(
        offerDetailsState: ApiState<List<SubscriptionOfferUiData>>,
        uiData: ManageSubscriptionData,
        loadingOfferUiItems: List<SubscriptionOfferUiData>,
    ): ManageSubscriptionData = when (offerDetailsState) {
        is ApiState.Error -> {
            val message = offerDetailsState.message.ifNullOrBlank {
                "Unable to get subscription offers!\nPlease try again or contact support for help!"
            }
            // Keeps the offers already in uiData, which are the loading placeholders, and only
            // adds the message.
            uiData.copy(errorMessage = message)
        }

        is ApiState.Loading -> uiData.copy(offers = loadingOfferUiItems.toImmutableList())
        is ApiState.Success -> uiData.copy(offers = offerDetailsState.data.toImmutableList())
    }

    override fun fetchManageSubscriptionData(
        fetchUserProfileFlow: Flow<ApiState<User>>,
    ): Flow<ApiState<ManageSubscriptionData>> = flow {
        fetchUserProfileFlow.collect { userState ->
            when (userState) {
                ApiState.Loading -> emit(ApiState.Loading)
                is ApiState.Error -> emit(ApiState.Error(userState.message))
                is ApiState.Success -> convertToUiData(userState.data).collect { emit(ApiState.Success(it)) }
            }
        }
    }

    private fun convertToUiData(userResponse: User): Flow<ManageSubscriptionData> = flow {
        val subscriptionType = userResponse.subscriptionType
        val uiData = ManageSubscriptionData(
            user = userResponse,
            offers = getLoadingOfferUiItems(subscriptionType).toImmutableList(),
            buttonType = ManageSubscriptionButtonType.LOADING
        )

        val subscriptionOfferFlow = getSubscriptionOffers(subscriptionType)
        // A free user has no purchase to manage, so no primary button is shown
        val primaryButtonCheckFlow: Flow<Pair<ManageSubscriptionButtonType?, String>> =
            if (subscriptionType == SubscriptionType.FREE) {
                // No button type and an empty description for free users, so no purchase query is
                // run.
                flow { emit(Pair(null, "")) }
            } else {
                flow {
                    // Cancellation is not turned into an error state; any other failure emits
                    // Error, so the button still appears.
                    BillingHelper.getInstance().queryPurchases("subs")
                        .catch { errorCause ->
                            if (errorCause !is CancellationException) {
                                errorCause.printDebugStackTrace()
                                emit(BillingQueryPurchaseState.Error())
                            }
                        }
                        .collect { purchaseState ->
                            if (purchaseState is BillingQueryPurchaseState.Success) {
                                // Takes the first PURCHASED entry; null when the list has none.
                                _currentPurchase = purchaseState.result.purchasesList.firstOrNull {
                                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                                }
                            }
                            emit(getPrimaryButtonInfo(purchaseState, subscriptionType == SubscriptionType.YEARLY))
                        }
                }
            }

        val loadingOfferUiItems = getLoadingOfferUiItems(subscriptionType)
        // Emits nothing until both flows have emitted once, then emits again on every new value
        // from either.
        combine(
            subscriptionOfferFlow,
            primaryButtonCheckFlow
        ) { state: ApiState<List<SubscriptionOfferUiData>>,
            pair: Pair<ManageSubscriptionButtonType?, String> ->
            Pair(state, pair)
        }.collect {
            val (state, pair) = it
            val offerUiData = handleOffersState(state, uiData, loadingOfferUiItems)
            val (type, description) = pair
            emit(
                offerUiData.copy(
                    currentSubscription = offerUiData.currentSubscription.copy(
                        description = description
                    ),
                    buttonType = type
                )
            )
        }
    }

    private suspend fun getPrimaryButtonInfo(
        currentSubState: BillingQueryPurchaseState,
        isYearly: Boolean,
    ): Pair<ManageSubscriptionButtonType, String> = when (currentSubState) {
        // StandBy and Loading both keep the button in its loading state.
        BillingQueryPurchaseState.StandBy,
        BillingQueryPurchaseState.Loading -> ManageSubscriptionButtonType.LOADING to ""

        is BillingQueryPurchaseState.Error,
        BillingQueryPurchaseState.ClientUnavailable -> ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION to ""

        is BillingQueryPurchaseState.Success -> {
            val productIds = mutableListOf<String>()
            var productId = ""
            val purchasesList = currentSubState.result.purchasesList
            for (purchase in purchasesList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    productIds.addAll(purchase.products)
                }
            }
            // With zero purchased products the description is "", and with one it is that
            // product's id.
            if (productIds.size <= 1) {
                productId = productIds.firstOrNull() ?: ""
            } else {
                // Several active products: keep the one whose billing period fits the current plan
                BillingHelper.getInstance().fetchProductDetails(productIds, "subs")
                    .catch { it.printDebugStackTrace() }
                    .collect { productDetailsList ->
                        val billingPeriod = if (isYearly) "P1Y" else "P1M"
                        // With products ["a", "b"] and a yearly plan, picks the first whose offers
                        // have a "P1Y" phase, otherwise "a".
                        productId = productDetailsList.firstOrNull { details ->
                            details.subscriptionOfferDetails.orEmpty().any { offer ->
                                offer.pricingPhases.pricingPhaseList.any { it.billingPeriod == billingPeriod }
                            }
                        }?.productId ?: productIds.first()
                    }
            }
            ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION to productId
        }
    }

    override fun getSubscriptionOffers(
        type: SubscriptionType,
    ): Flow<ApiState<List<SubscriptionOfferUiData>>> = flow {
        emit(ApiState.Loading)
        val offerItems = getLoadingOfferUiItems(type)
        // The product ids come from the same placeholder items, so the queried ids depend on the
        // current plan type.
        val productIds = offerItems.map { it.subscriptionType.productId }
        val offersState: Flow<ApiState<List<SubscriptionOfferUiData>>> = BillingHelper.getInstance()
            .fetchProductDetails(productIds, "subs")
            .map { productDetailsList ->
                val extractedDetails = productDetailsList.map { lazyPricesExtractor.get().extract(it) }
                // Replaces the cached details on each emission, so getProductDetailsBy sees only
                // the latest fetch.
                extractProductDetailsList.clear()
                extractProductDetailsList.addAll(extractedDetails)
                // The result is the placeholder items with isLoading cleared; prices are not
                // copied in and stay in the cache.
                ApiState.Success(offerItems.map { offer -> offer.copy(isLoading = false) })
            }
            .catch { errorCause -> emit(ApiState.Error(errorCause.message)) }
        emitAll(offersState)
    }

    override fun getLoadingOfferUiItems(type: SubscriptionType): List<SubscriptionOfferUiData> = when (type) {
        SubscriptionType.FREE -> listOf(
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.MONTHLY),
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.YEARLY)
        )

        // A monthly user is offered only the yearly plan; a yearly user gets no offers.
        SubscriptionType.MONTHLY -> listOf(
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.YEARLY)
        )

        else -> emptyList()
    }

    override fun getProductDetailsBy(productId: String): ExtractedProductDetails? =
        extractProductDetailsList.firstOrNull { it.productId == productId }
}
