/*
 * Builds the state of the manage-subscription screen. It turns user-profile, offer and
 * billing-purchase results into ManageSubscriptionData and the primary button's choice. Each
 * flow-returning method hands its body to a helper (the two-argument fetchManageSubscriptionData,
 * emitUiData, SubscriptionOffersLoader) and passes this instance along. getPrimaryButtonInfo
 * records the first purchased Purchase, and getCurrentPurchase returns it. Until a billing Success
 * has been processed, getCurrentPurchase returns null.
 */
package com.dranelia.method.ui.settings.manageSubscription.usecases

import com.android.billingclient.api.Purchase
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetails
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionButtonType
import com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionIconType
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionOfferUiData
import com.dranelia.method.ui.settings.manageSubscription.SubscriptionType
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import dagger.Lazy
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SubscriptionInformationUseCaseImpl(
    internal val lazyPricesExtractor: Lazy<ProductPricesExtractor>,
    internal val lazyDateTimeConverter: Lazy<DateTimeConverter>,
) : SubscriptionInformationUseCase {

    /**
     * Overwritten on every Success state handled by getPrimaryButtonInfo, including back to null
     * when no purchase there is PURCHASED.
     */
    private var _currentPurchase: Purchase? = null

    override fun getCurrentPurchase(): Purchase? = _currentPurchase

    /**
     * Starts empty, so getProductDetailsBy returns null for every id until entries are added.
     */
    internal val extractProductDetailsList = mutableListOf<ExtractedProductDetails>()
    internal fun handleOffersState(
        offerDetailsState: ApiState<List<SubscriptionOfferUiData>>,
        uiData: ManageSubscriptionData,
        loadingOfferUiItems: List<SubscriptionOfferUiData>,
    ): ManageSubscriptionData = when (offerDetailsState) {
        is ApiState.Error -> {
            // An error sets only offerErrorMessage; subscriptionOffers keeps whatever the previous
            // state held, such as the loading placeholders.
            val message = offerDetailsState.message.ifNullOrBlank {
                "Unable to get subscription offers!\nPlease try again or contact support for help!"
            }
            uiData.copy(offerErrorMessage = message)
        }

        is ApiState.Loading -> uiData.copy(subscriptionOffers = loadingOfferUiItems.toImmutableList())
        is ApiState.Success -> uiData.copy(subscriptionOffers = offerDetailsState.data.toImmutableList())
    }

    override fun fetchManageSubscriptionData(
        fetchUserProfileFlow: Flow<ApiState<User>>,
    ): Flow<ApiState<ManageSubscriptionData>> = flow {
        // This resolves to a different two-argument fetchManageSubscriptionData that also receives
        // this instance; it does not recurse into the override.
        fetchManageSubscriptionData(fetchUserProfileFlow, this@SubscriptionInformationUseCaseImpl)
    }

    internal fun convertToUiData(userResponse: User): Flow<ManageSubscriptionData> = flow {
        emitUiData(userResponse, this@SubscriptionInformationUseCaseImpl)
    }

    internal suspend fun getPrimaryButtonInfo(
        currentSubState: BillingQueryPurchaseState,
        isYearly: Boolean,
    ): Pair<ManageSubscriptionButtonType, String> = when (currentSubState) {
        // StandBy and Loading show the loading button, while Error and ClientUnavailable fall back
        // to the cancel button; none of these four supplies a product id.
        BillingQueryPurchaseState.StandBy,
        BillingQueryPurchaseState.Loading -> ManageSubscriptionButtonType.LOADING to ""

        is BillingQueryPurchaseState.Error,
        BillingQueryPurchaseState.ClientUnavailable -> ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION to ""

        is BillingQueryPurchaseState.Success -> {
            val productIds = mutableListOf<String>()
            var productId = ""
            val purchasesList = currentSubState.result.purchasesList
            // The first purchased entry is kept even when several purchases are active, so it may
            // not match the productId chosen below.
            _currentPurchase = purchasesList.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            // Products are gathered from every purchased purchase, and duplicates are kept; two
            // purchases of one product each give a size of 2.
            for (purchase in purchasesList) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    productIds.addAll(purchase.products)
                }
            }
            // Zero ids give "" and a single id is used directly, so the product-details query runs
            // only when there are two or more.
            if (productIds.size <= 1) {
                productId = productIds.firstOrNull() ?: ""
            } else {
                // Several active products: keep the one whose billing period fits the current plan
                val currentSubId = Ref.ObjectRef<String>().apply { element = "" }
                // collect suspends until the details flow finishes. Only the collector writes
                // currentSubId, so the id stays "" if it never chooses one.
                BillingHelper.getInstance().fetchProductDetails(productIds)
                    .catch { emitPrimaryButtonError(it) }
                    .collect(PrimaryButtonSubIdCollector(currentSubId, productIds, isYearly))
                productId = currentSubId.element
            }
            ManageSubscriptionButtonType.CANCEL_SUBSCRIPTION to productId
        }
    }

    override fun getSubscriptionOffers(
        type: SubscriptionType,
    ): Flow<ApiState<List<SubscriptionOfferUiData>>> = flow {
        // The loader is built with the type and this instance, then invoked with the flow's
        // collector to emit offer states.
        SubscriptionOffersLoader(type, this@SubscriptionInformationUseCaseImpl)(this)
    }

    /**
     * These are placeholder offers for the plans above the current one: FREE gets monthly and
     * yearly, MONTHLY gets yearly, and every other type gets none.
     */
    override fun getLoadingOfferUiItems(type: SubscriptionType): List<SubscriptionOfferUiData> = when (type) {
        SubscriptionType.FREE -> listOf(
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.MONTHLY),
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.YEARLY)
        )

        SubscriptionType.MONTHLY -> listOf(
            SubscriptionOfferUiData(true, SubscriptionIconType.PRO, SubscriptionType.YEARLY)
        )

        else -> emptyList()
    }

    /**
     * When ids repeat, the earliest match in the list is returned.
     */
    override fun getProductDetailsBy(productId: String): ExtractedProductDetails? =
        extractProductDetailsList.firstOrNull { it.productId == productId }
}
