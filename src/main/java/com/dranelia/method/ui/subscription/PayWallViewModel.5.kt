package com.dranelia.method.ui.subscription

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.dranelia.method.R
import com.dranelia.method.data.remote.model.payment.ExtractedProductDetailItem
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor
import com.dranelia.method.data.remote.model.payment.PurchaseDetailsUiData
import com.dranelia.method.data.remote.model.payment.SubscriptionProductsUiData
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.AppBillingRequestData
import com.dranelia.method.ui.subscription.model.PayWallModelData
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.billing.BillingPurchaseDetailsState
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads store product details for the paywall's subscription and one-time items and keeps two UI
 * state flows in step with the results.
 */
class PayWallViewModel @Inject constructor(
    private val lazyProductPricesExtractor: Lazy<ProductPricesExtractor>,
    private val paywallData: PayWallModelData,
    internal val billingHelper: BillingHelper,
    application: Application
) : BaseAppViewModel(application) {

    private val _oneTimeProductsUiState: MutableStateFlow<List<PurchaseDetailsUiData>> =
        MutableStateFlow(paywallData.getOneTimeProductsUiData())

    private val _subscriptionsUiState: MutableStateFlow<SubscriptionProductsUiData> =
        MutableStateFlow(paywallData.getSubscriptionProductsUiData())

    /**
     * Cached details keyed by the requested product id. A reload overwrites the entry, and the
     * selected item's entry is handed to BillingHelper when prices are applied.
     */
    private val mapProductToDetails = hashMapOf<String, ProductDetails>()


    private fun prepareRequestProductDetails() {
        val (pairsOfIds, requestsOfIds) = getPairIdsAndRequests(true)

        val (oneTimePairsOfIds, oneTimeRequestsOfIds) = getPairIdsAndRequests(false)

        if (requestsOfIds.isNotEmpty()) {
            // The whole batch counts as a sale event if any item has a non-blank sale id.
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

    private fun getPairIdsAndRequests(forSubscription: Boolean): Pair<List<Pair<String, String>>, List<PayWallProductDetailsRequest>> {
        val pairsOfIds = mutableListOf<Pair<String, String>>()
        if (forSubscription) {
            val subs = _subscriptionsUiState.value.items
            // Only items not yet loaded successfully are requested, so calling this again leaves
            // loaded prices alone.
            val subsIds = subs.filter { !it.isLoadedSuccess() }
                .map { it.originalProductId to it.saleProductId }
            pairsOfIds.addAll(subsIds)
        } else {
            val programs = _oneTimeProductsUiState.value
            pairsOfIds.addAll(programs.filter { !it.isLoadedSuccess() }
                .map { it.originalProductId to it.saleProductId })
        }

        val requestsOfIds = paywallData.getProductDetailRequests(
            pairsOfIds.map { it.first }, forSubscription
        )
        return pairsOfIds to requestsOfIds
    }

    /**
     * Retries a single item, using its own sale id to decide the sale-event flag.
     */
    fun reloadProductDetail(productItem: PurchaseDetailsUiData) {
        val requestsOfIds = paywallData.getProductDetailRequests(
            listOf(productItem.originalProductId), productItem.isSubscription()
        )

        fetchProductDetails(
            listOf(productItem.originalProductId to productItem.saleProductId),
            requestsOfIds,
            productItem.isSubscription(),
            productItem.saleProductId.isNotBlank()
        )
    }

    private fun fetchProductDetails(
        pairIds: List<Pair<String, String>>,
        billingDetailRequests: List<PayWallProductDetailsRequest>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        // With nothing to load, no coroutine is launched and the state is left unchanged.
        if (pairIds.isEmpty()) {
            return
        }

        // If not loaded successfully
        // Load again product details
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher. A failure in the flow becomes an error state for exactly
            // these requests, and each emitted result is handled separately.
            billingHelper
                .loadProductDetails(billingDetailRequests)
                .catch { th -> fetchProductDetailsErrorHandler(billingDetailRequests, isSubscription) }
                .collect { billingResult ->
                    readBillingProductDetails(
                        billingDetailRequests,
                        billingResult,
                        isSubscription,
                        isInSaleEvent
                    )
                }
        }
    }

    private suspend fun readBillingProductDetails(
        requestParams: List<PayWallProductDetailsRequest>,
        result: BillingPurchaseDetailsState.Result,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        val productDetailsList = result.productDetailsList
        val responseCode = result.billingResult.responseCode
        // An OK response with an empty list counts as a failure and shows the empty-details
        // message. SERVICE_DISCONNECTED sets no per-item error and goes to showPaymentDisconnect
        // instead.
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
            // Any other response code falls back to a retry message built from the item's name.
            showErrorForProductItems(
                requestParams,
                isSubscription
            ) { s -> appContext.getString(R.string.message_try_again_to_load_product_details, s.name) }
        }
    }

    private fun showErrorForProductItems(
        requestParams: List<PayWallProductDetailsRequest>,
        isSubscription: Boolean,
        errMsgBlock: (detailsItem: PurchaseDetailsUiData) -> String
    ) {
        when (isSubscription) {
            // Subscription rows are matched on productId here, while one-time rows below are
            // matched on originalProductId.
            true -> {
                // Failed to load product detail
                _subscriptionsUiState.update { subs ->
                    subs.updateDetailsState { item ->
                        return@updateDetailsState if (requestParams.any { fr ->
                                fr.productId == item.productId
                            }) {
                            // The message block runs once for each matching item, so it can
                            // include that item's own data.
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
                                fr.productId == item.originalProductId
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

    private suspend fun extractProductDetailsData(
        requestParams: List<PayWallProductDetailsRequest>,
        productDetailsList: List<ProductDetails>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {
        // Details are tied to requests by position, so this assumes the billing list comes back in
        // request order. Details past the last request are not cached.
        productDetailsList.forEachIndexed { index, details ->
            requestParams.getOrNull(index)?.productId?.let {
                mapProductToDetails[it] = details
            }
        }

        // The extractor is only obtained once details have loaded. An extraction failure is
        // reported for every requested id.
        lazyProductPricesExtractor.get()
            .extractForPayWall(requestParams, productDetailsList, isInSaleEvent)
            .catch { th -> extractProductDetailsErrorHandler(requestParams) }
            .collect { extractedPrices ->
                onProductDetailsExtracted(extractedPrices, isSubscription, isInSaleEvent)
            }
    }

    private fun onProductDetailsExtracted(
        extractedPrices: List<ExtractedProductDetailItem>,
        isSubscription: Boolean,
        isInSaleEvent: Boolean
    ) {

        // Changes are made on a copy of the current list and published in a single update. That
        // update replaces the list with this copy rather than merging with the value at that time.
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
                    // A success is applied only when its kind matches the batch kind. A mismatched
                    // result is silently ignored.
                    if (!extractResult.isSubscription() && !isSubscription) {
                        updateDetailsValueForOneTimeUiItem(
                            extractResult, mutableUiItems
                        )
                    } else if (extractResult.isSubscription() && isSubscription) {
                        updateDetailsValueForSubUiItem(
                            extractResult, mutableUiItems, isInSaleEvent
                        )
                    }
                }
            }
        }

        // The details passed for the selected item can be null if its id has not been cached yet.
        mutableUiItems.find { it.isSelected() }?.let {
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

    private fun updateErrorUiItem(
        extractResult: ExtractedProductDetailItem.Failed,
        mutableUiItems: MutableList<PurchaseDetailsUiData>
    ) {
        val index =
            mutableUiItems.indexOfFirst { item -> item.productId == extractResult.productId }
        // indexOfFirst returns -1 when no row matches, so an unknown product id is skipped.
        if (index in 0 until mutableUiItems.size) {
            val errItem = mutableUiItems[index]
            mutableUiItems[index] = errItem.copyError(errMsg = errItem.getReloadMessage())
        }
    }

    private fun updateDetailsValueForOneTimeUiItem(
        extractResult: ExtractedProductDetailItem.Success,
        mutableUiItems: MutableList<PurchaseDetailsUiData>
    ) {
        // Attaches billing flow params to the stored one-time product data. If that product is
        // unknown, no params are set, but the UI row is still updated.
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

    private fun updateDetailsValueForSubUiItem(
        extractResult: ExtractedProductDetailItem.Success,
        mutableUiItems: MutableList<PurchaseDetailsUiData>,
        isInSaleEvent: Boolean
    ) {
        // The config is null when the subscription id is not in the paywall data, and it is still
        // passed on.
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

}
