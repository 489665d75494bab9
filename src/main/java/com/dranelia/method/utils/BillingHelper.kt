package com.dranelia.method.utils

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.appsflyer.AppsFlyerLib
import com.dranelia.method.App
import com.dranelia.method.R
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.remote.model.payment.PayWallProductDetailsRequest
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.utils.billing.BillingProductDetails
import com.dranelia.method.utils.billing.BillingPurchaseDetailsState
import com.dranelia.method.utils.billing.model.AppBillingCode
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import timber.log.Timber

typealias Product = QueryProductDetailsParams.Product

/**
 * This is the same string as the Kotlin package root of these sources.
 */
const val BILLING_PACKAGE_NAME = "com.dranelia.method"

@Suppress("unused")
class BillingHelper : PurchasesUpdatedListener, BillingClientStateListener {
    private val tag: String = "BillingHelper"
    internal var billingClient: BillingClient? = null
    private var singleProgramListener: OneTimePurchaseUpdatedListener? = null
    private var subscriptionListener: SubscriptionUpdatedListener? = null

    private var currentProductId: String? = null
    private var currentProductType: String? = null
    private var currentProductDetails: ProductDetails? = null
    private val lazyGson = lazy { Gson() }
    private val extraClientStateListeners = mutableSetOf<BillingClientStateListener>()
    internal var weakContext = WeakReference<Context?>(null)
    private val pendingSinglePurchases = mutableListOf<Purchase>()


    fun initialize(context: Context) {
        // The library requires pending purchases to be enabled for one-time products. Without it,
        // pending purchases are not delivered.
        val pendingPurchasesParams: PendingPurchasesParams =
            PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
        try {
            // Each call builds a new client and replaces the field. Callbacks from both this
            // client and its connection come back to this helper.
            this.billingClient =
                BillingClient.newBuilder(context).enablePendingPurchases(pendingPurchasesParams)
                    .enableAutoServiceReconnection().setListener(this).build()
            // Held weakly because the helper lives for the whole process through the lazy
            // instance. A strong reference could keep an Activity alive.
            weakContext = WeakReference(context)
            this.billingClient?.startConnection(this)
        } catch (e: Exception) {
            e.printDebugStackTrace()
        }
    }

    /**
     * The listener is registered before the client is rebuilt, so it receives the setup result of
     * the new connection. The set ignores a second registration of an equal listener.
     */
    fun reInitialize(appContext: Context, connectionListener: BillingClientStateListener?) {
        connectionListener?.let {
            extraClientStateListeners.add(it)
        }
        val context = weakContext.get()
        // A previously stored context that is still alive takes precedence over appContext.
        initialize(context ?: appContext)
    }

    override fun onBillingServiceDisconnected() {
        // Notify the extra listeners and reconnect right away.
        for (listener in extraClientStateListeners) {
            listener.onBillingServiceDisconnected()
        }
        billingClient?.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Forward the setup result to the extra listeners.
        for (listener in extraClientStateListeners) {
            // The helper itself takes no action on setup; readiness is checked later through
            // isReady.
            listener.onBillingSetupFinished(billingResult)
        }
    }

    private fun filterSubscriptionPurchases(purchases: List<Purchase>?): List<Purchase>? {
        // Keeps purchases that contain none of the one-time product IDs. A purchase that includes
        // SINGLE_PROGRAM is dropped even if it also holds a subscription. A null list stays null.
        return purchases?.filter { purchase ->
            !oneTimeProductIds.any { productId ->
                purchase.products.contains(productId)
            }
        }
    }

    /**
     * Handles the result of a purchase.
     *
     * This function processes the result of a purchase, distinguishing between subscription and one-time purchases, and handles them accordingly.
     * It also takes care of error handling and state management for all potential purchase outcomes.
     *
     * @param billingResult The result of the purchase operation, including the response code and any debug messages.
     * @param purchases The list of purchases made during the purchase operation.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Local copy so the null check below smart-casts. A mutable property can't be smart-cast,
        // and it can be reset from a billing callback.
        val currentProductDetails = this.currentProductDetails
        when (billingResult.responseCode) {
            // The user canceled the purchase flow.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
            }
            // The item is already owned.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val billingClient = this.billingClient
                // Without stored product details there is no product ID or type to restore
                // against.
                if (billingClient == null || !billingClient.isReady || currentProductDetails == null) {
                    subscriptionListener?.onFailure(
                        "Payment Failed",
                        "You have already purchased the subscription but we can not restore due to technical issue!\nPlease contact support for help!"
                    )
                    return
                }

                // Handle the case where the user has already purchased the subscription
                if (currentProductDetails.productType == BillingClient.ProductType.SUBS) {
                    val productId = currentProductDetails.productId
                    val productType = currentProductDetails.productType
                    restoreWithAcknowledge(
                        billingClient,
                        productId,
                        productType,
                        {
                            subscriptionListener?.onProcessing(it)
                        },
                        {
                            subscriptionListener?.onSuccess(it)
                        },
                        { error ->
                            subscriptionListener?.onFailure(
                                "Payment Failed",
                                error
                            )
                        },
                    )
                } else {
                    singleProgramListener?.onProcessing(
                        "Please wait a moment! We are trying to restore!"
                    )
                    val productId = currentProductDetails.productId
                    val productType = currentProductDetails.productType
                    restoreWithConsume(
                        billingClient,
                        productId,
                        productType,
                        {
                            singleProgramListener?.onProcessing(it)
                        },
                        { error ->
                            singleProgramListener?.onFailure(
                                "Payment Failed",
                                error
                            )
                        },
                        { noPurchaseToRestore ->
                            singleProgramListener?.onNoPurchaseToRestore(noPurchaseToRestore)
                        },
                        {
                            singleProgramListener?.onSuccess(it)
                        },
                    )
                }
            }

            BillingClient.BillingResponseCode.OK -> {
                // Handle successful purchase
                // Filter out the purchases that are not subscriptions
                val filteredPurchases = filterSubscriptionPurchases(purchases)
                // No subscription purchase left means the update belongs to the one-time flow. The
                // lambda runs only when the current product type is SUBS and no SINGLE_PROGRAM
                // purchase exists either.
                if (filteredPurchases.isNullOrEmpty()) {
                    processSingleProgramPurchaseResult(
                        billingResult,
                        purchases
                    ) {
                        subscriptionListener?.onFailure(
                            title = "Payment Failed",
                            message = "Something went wrong! Please take a screenshot of the Manage Subscription screen on the Google Play Store and send it to us via contact support for assistance!"
                        )
                    }
                } else {
                    // Process the first valid purchase from the filtered list
                    handleSubscriptionPurchases(billingResult, filteredPurchases)
                }
            }

            else -> {
                // Handle other response codes (e.g., errors)
                // Filter out the purchases that are not subscriptions
                val filteredPurchases = filterSubscriptionPurchases(purchases)

                // USER_CANCELED is handled above, so this covers the remaining error codes.
                // Failures usually arrive with null purchases and end up in
                // processSingleProgramPurchaseResult.
                if (filteredPurchases.isNullOrEmpty()) {
                    processSingleProgramPurchaseResult(
                        billingResult,
                        purchases
                    ) {
                        subscriptionListener?.onFailure(
                            title = "Payment Failed",
                            message = "Something went wrong! Please take a screenshot of the Manage Subscription screen on the Google Play Store and send it to us via contact support for assistance!"
                        )
                    }
                } else {
                    // Process the first valid purchase from the filtered list
                    handleSubscriptionPurchases(billingResult, filteredPurchases)
                }
            }
        }
    }


    /**
     * Handles the result of a subscription purchase.
     */
    private fun handleSubscriptionPurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Nothing is reported to the listener when there is no purchase to handle.
        if (purchases.isNullOrEmpty()) return
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val billingClient = this.billingClient
                if (billingClient == null || !billingClient.isReady) {
                    subscriptionListener?.onFailure(
                        "Payment Failed",
                        "Unable to complete the purchase. Please contact support for help!"
                    )
                    return
                }
                // Only the first remaining subscription purchase is handled. Any others in the
                // same update are ignored.
                val firstValidPurchase = purchases.firstOrNull()
                if (firstValidPurchase == null) {
                    return
                } else {
                    // Fired before the state is known, so even pending or unspecified purchases
                    // first show processing.
                    subscriptionListener?.onProcessing()
                    when (firstValidPurchase.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            // Check if the purchase has been acknowledged.
                            if (firstValidPurchase.isAcknowledged) {
                                // Check if the purchase has been suspended.
                                if (firstValidPurchase.isSuspended) {
                                    // Handle suspended purchase.
                                    subscriptionListener?.onFailure(
                                        title = "Payment Failed!",
                                        message = "Your purchase is suspended. Please take a screenshot of the Manage Subscription screen on the Google Play Store and send it to us via contact support for assistance!"
                                    )
                                } else {
                                    // Handle successful purchase.
                                    subscriptionListener?.onSuccess(firstValidPurchase)
                                    // Handle logging purchase event to analytics.
                                    logPurchaseEvent(firstValidPurchase)
                                }
                            } else {
                                // Acknowledge the purchase.

                                val acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(firstValidPurchase.purchaseToken).build()
                                // Handle acknowledged purchase.
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                                    when (billingResult.responseCode) {
                                        BillingClient.BillingResponseCode.OK -> {
                                            subscriptionListener?.onSuccess(firstValidPurchase)
                                            // Handle logging purchase event to analytics.
                                            logPurchaseEvent(firstValidPurchase)
                                        }

                                        // The acknowledge callback reuses the name billingResult.
                                        // Inside it, this refers to the acknowledge result, not
                                        // the purchase result.
                                        BillingClient.BillingResponseCode.USER_CANCELED -> {}
                                        else -> {
                                            // Handle purchase failure.
                                            subscriptionListener?.onFailure(
                                                title = "Payment Failed!",
                                                message = "Unable to complete the purchase. Please contact support for help!"
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // Pending is sent through onFailure, since this listener has no pending
                        // callback.
                        Purchase.PurchaseState.PENDING -> {
                            // Handle pending purchase and instruct the user to pay.
                            subscriptionListener?.onFailure(
                                title = "Payment Failed",
                                message = "Your purchase is pending. Please wait a moment or contact support for help!"
                            )
                        }

                        Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            // Handle unspecified purchase state.
                            subscriptionListener?.onFailure(
                                title = "Payment Failed",
                                message = "Purchase failed. Please contact support for help"
                            )
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {}

            else -> {
                // Handle other failures.
                subscriptionListener?.onFailure(
                    title = "Payment Failed",
                    message = "Purchase failed. Please contact support for help"
                )
            }
        }
    }

    /**
     * Logs a purchase event to AppsFlyer.
     *
     * @param purchase The purchase that was made.
     */
    private fun logPurchaseEvent(purchase: Purchase) {
        val context = weakContext.get()
        // Events are sent only when the context is the App and AppsFlyer reports itself
        // initialized. Otherwise the purchase is not logged.
        if (context != null && context is App && context.isAppsFlyerLibInitialized) {
            try {
                val productQueryBuilder = QueryProductDetailsParams.newBuilder()
                val productList = mutableListOf<Product>()
                purchase.products.forEach { id ->
                    val product = Product.newBuilder()
                        .setProductId(id)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                    productList.add(product)
                }
                val query = productQueryBuilder.setProductList(productList).build()
                // The try covers building and issuing the query. The callback body runs later,
                // outside it.
                billingClient?.queryProductDetailsAsync(query) { billingResult, productDetailsResult ->
                    when (billingResult.responseCode) {
                        BillingClient.BillingResponseCode.OK -> {
                            val eventValues = hashMapOf<String, Any>()
                            productDetailsResult.productDetailsList.forEach { productDetails ->
                                if (purchase.products.contains(productDetails.productId)) {
                                    val production = productDetails.productId
                                    val productType = productDetails.productType
                                    val priceAndCurrency = when (productType) {
                                        BillingClient.ProductType.SUBS -> {
                                            getPriceAndCurrencyCodeFrom(productDetails.subscriptionOfferDetails)
                                        }
                                        else -> {
                                            getPriceAndCurrencyCodeFrom(
                                                productDetails.oneTimePurchaseOfferDetails,
                                                productDetails.oneTimePurchaseOfferDetailsList
                                            )
                                        }
                                    }
                                    val (price, currencyCode) = priceAndCurrency
                                    if (isNotStoreVersion()) {
                                        Timber.tag(tag).d("log purchase event to AppsFlyer - price $price - currencyCode $currencyCode")
                                        // This returns from the whole callback, not just from this
                                        // product. The remaining products and the reset of
                                        // currentProductDetails below are skipped.
                                        return@queryProductDetailsAsync
                                    }
                                    // Keys are overwritten for each matching product, and each
                                    // logEvent sends the map as it is at that moment.
                                    if (price > 0 && currencyCode.isNotBlank()) {
                                        eventValues["af_revenue"] = price
                                        eventValues["af_currency"] = currencyCode
                                        eventValues["af_content_id"] = production
                                        AppsFlyerLib.getInstance()
                                            .logEvent(
                                                context,
                                                "af_subscribe",
                                                eventValues
                                            )
                                    }
                                }
                            }
                            // Clears the selection once the event has been handled. Until a
                            // product is selected again, an ITEM_ALREADY_OWNED result in
                            // onPurchasesUpdated takes the failure branch.
                            currentProductDetails = null
                        }

                        else -> {
                            // Do nothing
                        }
                    }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Gets the price and currency code from the offer details of a product.
     *
     * @param offerDetails The offer details of the product.
     *
     * @return The price and currency code from the offer details of the product.
     */
    private fun getPriceAndCurrencyCodeFrom(offerDetails: List<ProductDetails.SubscriptionOfferDetails>?): Pair<Long, String> {
        offerDetails?.forEach { offer ->
            offer?.let { offerDetails ->
                val pricingPhase = offerDetails.pricingPhases.pricingPhaseList
                pricingPhase.forEach {
                    // Integer division truncates to whole currency units, e.g. 4_990_000 micros
                    // gives 4 and 990_000 micros gives 0. A phase that truncates to 0, such as a
                    // free trial, fails the check below and the next phase is tried.
                    val price = it.priceAmountMicros / 1000000
                    val currencyCode = it.priceCurrencyCode
                    if (price > 0 && currencyCode.isNotBlank()) {
                        return price to currencyCode
                    }
                }
            }
        }
        // Nothing usable was found. The caller's price > 0 check then rejects this pair, so no
        // revenue event is logged.
        return 0L to ""
    }

    /**
     * Gets the price and currency code from the offer details of a product.
     *
     * @param oneTimeProductDetail The one-time product detail.
     * @param offerDetails The offer details of the product.
     *
     * @return The price and currency code from the offer details of the product.
     */
    private fun getPriceAndCurrencyCodeFrom(
        oneTimeProductDetail: ProductDetails.OneTimePurchaseOfferDetails?,
        offerDetails: List<ProductDetails.OneTimePurchaseOfferDetails?>?
    ): Pair<Long, String> {
        if (oneTimeProductDetail != null) {
            // Same truncation as the subscription overload: 2_490_000 micros logs as 2, and any
            // price under one unit is skipped.
            val price = oneTimeProductDetail.priceAmountMicros / 1000000
            val currencyCode = oneTimeProductDetail.priceCurrencyCode
            if (price > 0 && currencyCode.isNotBlank()) {
                return price to currencyCode
            }
        }
        offerDetails?.forEach { offer ->
            offer?.let { offerDetails ->
                val price = offerDetails.priceAmountMicros / 1000000
                val currencyCode = offerDetails.priceCurrencyCode
                if (price > 0 && currencyCode.isNotBlank()) {
                    return price to currencyCode
                }
            }
        }
        return 0L to ""
    }

    /**
     * Checks if the BillingClient is available.
     */
    private fun checkAvailable(
        context: Activity,
        callback: SubscriptionUpdatedListener
    ): Boolean {
        val billingClient = this.billingClient
        if (billingClient == null || !billingClient.isReady || context.isDestroyed || context.isFinishing) {
            Timber.tag(tag).e("BillingClient is not ready. Cannot launch purchase flow.")
            callback.onFailure(
                title = "Subscribe Failed!",
                message = "Unable to purchase! Please contact support for help!"
            )
            return false
        }
        return true
    }

    /**
     * Launches the billing flow for purchasing a subscription.
     *
     * @param subscriptionId The ID of the subscription to be purchased.
     * @param activity The current Activity context.
     * @param callback Callback to listen for purchase updates.
     */
    fun loadSubscriptionDetailsAndLaunchBillingFlow(
        subscriptionId: String,
        activity: FragmentActivity,
        callback: SubscriptionUpdatedListener
    ) {
        // Read before checkAvailable, which checks the same property for null and readiness.
        val billingClient = this.billingClient
        // If the BillingClient is available, proceed to launch the purchase flow.
        if (checkAvailable(activity, callback)) {
            // Set before the query so that restore() and onPurchasesUpdated treat the flow as a
            // subscription.
            currentProductType = BillingClient.ProductType.SUBS
            // The callback is stored because the purchase result arrives later through
            // onPurchasesUpdated, not through launchBillingFlow.
            subscriptionListener = callback
            val productList = mutableListOf<Product>()
            val product = Product.newBuilder()
                .setProductId(subscriptionId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(product)
            // Initialize the QueryProductDetailsParams object
            val queryParams = QueryProductDetailsParams.newBuilder()

            val queryProductDetailsList = queryParams.setProductList(productList).build()


            // Query the Google Play for product details.
            billingClient?.queryProductDetailsAsync(queryProductDetailsList) { billingResult, queryProductDetailsResult ->

                val productDetailsId = subscriptionId


                val productDetailsList =
                    queryProductDetailsResult.productDetailsList

                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK ||
                    productDetailsList.isEmpty()
                ) {
                    // A user cancel ends the flow silently. Every other failure, including an OK
                    // response with no details, is reported.
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                        callback.onFailure(
                            title = "Payment Failed!",
                            message = "Purchase failed. Please contact support for help"
                        )
                    }
                    return@queryProductDetailsAsync
                }
                val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> =
                    mutableListOf()

                // Only one ID was queried. The loop stops at the first product with a non-blank
                // offer token, so at most one entry is added.
                for (productDetails in productDetailsList) {
                    // Get the `offerToken` of the first offer that has one
                    val offerToken = productDetails.subscriptionOfferDetails
                        .orEmpty()
                        .firstNotNullOfOrNull { details -> details.offerToken.takeIf { it.isNotBlank() } }
                        .orEmpty()

                    if (offerToken.isNotBlank()) {
                        val productDetailsParams =
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                        productDetailsParamsList.add(productDetailsParams)
                        // Stored so that an ITEM_ALREADY_OWNED result in onPurchasesUpdated knows
                        // which product to restore.
                        currentProductDetails = productDetails
                        break
                    }
                }

                // Every offer had a blank token, or no offers were returned.
                if (productDetailsParamsList.isEmpty()) {
                    callback.onFailure(
                        title = "Subscribe Failed!",
                        message = "Unable to purchase due to technical issue. Please try again or contact support for help!"
                    )
                    logFirebase("Open the Google PaySheet of Subscription") {
                        param("subscription", productDetailsId)
                        param("error", "No product details params found")
                    }
                    return@queryProductDetailsAsync
                }

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                launchBillingFlow(
                    activity,
                    billingFlowParams,
                    callback,
                    productDetailsId,
                    productDetailsParamsList
                )
            }
        }
    }

    /**
     * Launches the billing flow for purchasing a subscription.
     *
     * @param context The current Activity context.
     * @param billingFlowParams Parameters for the payment flow.
     * @param callback Callback to listen for purchase updates.
     */
    private fun launchBillingFlow(
        context: Activity,
        billingFlowParams: BillingFlowParams,
        callback: SubscriptionUpdatedListener,
        subscriptionId: String,
        productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams>
    ) {
        // If the BillingClient is available, proceed to launch the purchase flow.
        if (checkAvailable(context, callback)) {
            // Launch billing flow
            val billingResult = try {
                billingClient?.launchBillingFlow(context, billingFlowParams)
            } catch (e: Exception) {
                e.printDebugStackTrace()

                callback.onFailure(
                    title = "Subscribe Failed!",
                    message = "Unable to purchase! Error: " + e.message.ifNullOrBlank { "Unknown" } +
                            ". Please contact support for help!"
                )
                logFirebase("Open the Google PaySheet of Subscription") {
                    param("subscription", subscriptionId)
                    // Gson serializes the params list for the analytics event. It is created on
                    // first use only, through lazyGson.
                    param("productDetailsParamsList", lazyGson.value.toJson(productDetailsParamsList))
                    e.message?.takeIf { it.isNotBlank() }?.let { param("error", it) }
                }
                null
            }
            // Handle the response from launching the billing flow
            billingResult?.let {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        val billingClient = this.billingClient
                        if (billingClient == null || !billingClient.isReady) {
                            callback.onFailure(
                                "Payment Failed!",
                                "You have already purchased the subscription but we can not restore due to technical issue!\nPlease contact support for help!"
                            )
                        } else {
                            // Handle the case where the user has already purchased the subscription
                            restoreWithAcknowledge(
                                billingClient,
                                subscriptionId,
                                BillingClient.ProductType.SUBS,
                                { message ->
                                    callback.onProcessing(message)
                                },
                                {
                                    callback.onSuccess(it)
                                },
                                { error ->
                                    callback.onFailure(
                                        "Restore Failed!",
                                        error
                                    )
                                })
                        }
                    }

                    // OK only means the pay sheet opened. The purchase itself is delivered to
                    // onPurchasesUpdated.
                    BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.USER_CANCELED -> {
                        // No need to handle these two cases
                    }

                    else -> {
                        Timber.tag(tag)
                            .d("launch payment flow failed - response code ${billingResult.responseCode}")
                        callback.onFailure(
                            title = "Payment Failed!",
                            message = "Please check your network connection or the Google Play Store application. \nThen try again or contact support for help!"
                        )
                    }
                }
            }
        }
    }

    /**
     * Launches the Google Play pay sheet for a one-time product.
     *
     * @param activity The current FragmentActivity context.
     * @param billingFlowParams Parameters for the payment flow.
     */
    fun launchOneTimeProductPaySheet(
        activity: FragmentActivity,
        billingFlowParams: BillingFlowParams,
        productId: String,
        callback: OneTimePurchaseUpdatedListener?,
        productType: String = BillingClient.ProductType.INAPP,
        onFailed: (String) -> Unit,
    ) {
        if (activity.isDestroyed || activity.isFinishing) {
            logFirebase("Open the Google PaySheet of Single Program") {
                param("error", "Activity is destroyed or finishing")
            }
            onFailed("Unable to open the Google PaySheet")
            return
        }
        try {
            // Set before launching so restore() and processSingleProgramPurchaseResult see the
            // one-time flow. The callback argument is not stored. Purchase updates go to the
            // listener set through setSingleProgramCallback or setOneTimePurchaseListener.
            currentProductType = productType
            // Launch billing flow
            val billingResult = try {
                billingClient?.launchBillingFlow(activity, billingFlowParams)
            } catch (e: Exception) {
                e.printDebugStackTrace()
                onFailed("Unable to open the Google PaySheet. Error: " + e.message.ifNullOrBlank { "Unknown" })
                logFirebase("Open the Google PaySheet of Single Program") {
                    e.message?.takeIf { it.isNotBlank() }?.let { param("error", it) }
                }
                null
            }
            // Handle the response from launching the billing flow
            billingResult?.let {
                when (billingResult.responseCode) {
                    // This product ID is passed on, so the restore looks for it before falling
                    // back to any purchase that needs attention.
                    BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        val billingClient = this.billingClient
                        if (billingClient == null || !billingClient.isReady) {
                            callback?.onFailure(
                                "Payment Failed!",
                                "You have already purchased the product but we can not restore due to technical issue!\nPlease contact support for help!"
                            )
                        } else {
                            // Handle the case where the user has already purchased the product
                            restoreWithConsume(
                                billingClient,
                                productId,
                                productType,
                                { message ->
                                    callback?.onProcessing(message)
                                },
                                { error ->
                                    callback?.onFailure(
                                        "Restore failed !",
                                        error
                                    )
                                },
                                { message ->
                                    callback?.onNoPurchaseToRestore(message)
                                },
                                {
                                    callback?.onSuccess(it)
                                })
                        }
                    }

                    // As with subscriptions, OK only means the sheet opened. The result arrives
                    // through onPurchasesUpdated.
                    BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.USER_CANCELED -> {
                        // no need to handle these two cases
                    }

                    else -> {
                        Timber.tag(tag)
                            .d("launch payment flow failed - response code ${billingResult.responseCode}")
                        callback?.onFailure(
                            title = "Payment Failed!",
                            message = "Please check your network connection or the Google Play Store application. \nThen try again or contact support for help!"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Log the exception
            e.printDebugStackTrace()

            // Handle the exception, e.g., display a Toast message
            Toast.makeText(
                activity.applicationContext,
                "Failed to open the Pay Sheet! Please wait a moment and try again!",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Restores previous purchases.
     *
     * This function restores previous purchases and calls the appropriate callback functions.
     */
    fun restore(
        onInvalid: (String) -> Unit
    ) {
        val billingClient = this.billingClient
        if (billingClient == null || !billingClient.isReady) {
            onInvalid("Unable to restore! Please contact support for help!")
            return
        }
        val productType = currentProductType
        val invalidProductType = productType.isNullOrBlank()
        val invalidSubscriptionListener = productType == BillingClient.ProductType.SUBS
                && subscriptionListener == null
        val invalidSingleProgramListener = productType == BillingClient.ProductType.INAPP
                && singleProgramListener == null
        val invalid =
            invalidProductType || invalidSubscriptionListener || invalidSingleProgramListener
        // productType == null is already covered by invalidProductType. It is repeated here so the
        // compiler smart-casts productType to String below.
        if (invalid || productType == null) {
            onInvalid("Unable to restore!\nPlease wait for all items are loaded, select one item and try again. Or contact support for help!")
            return
        }
        // Any type other than SUBS, not just INAPP, takes the consume path.
        if (productType == BillingClient.ProductType.SUBS) {
            // No productId is passed, so the restore picks the first purchase that still needs
            // attention among all purchases of this type.
            restoreWithAcknowledge(
                billingClient,
                productType = productType,
                onProcessing = {
                    subscriptionListener?.onProcessing(it)
                },
                onSuccess = {
                    subscriptionListener?.onSuccess(it)
                },
                onFailed = { error ->
                    subscriptionListener?.onFailure(
                        "Restore Failed!",
                        error
                    )
                },
            )
        } else {
            restoreWithConsume(
                billingClient,
                productType = productType,
                onProcessing = {
                    singleProgramListener?.onProcessing(it)
                },
                onFailed = { error ->
                    singleProgramListener?.onFailure(
                        "Restore Failed!",
                        error
                    )
                },
                onNoPurchaseToRestore = {
                    singleProgramListener?.onNoPurchaseToRestore(it)
                },
                onSuccess = {
                    singleProgramListener?.onSuccess(it)
                },
            )
        }
    }

    /**
     * Restores previous purchases by acknowledging them.
     *
     * @param onSuccess Callback function to execute when the purchase is successfully restored.
     * @param onFailed Callback function to execute when the purchase restoration fails.
     */
    private fun restoreWithAcknowledge(
        billingClient: BillingClient,
        productId: String? = null,
        productType: String,
        onProcessing: (String) -> Unit = {},
        onSuccess: (Purchase) -> Unit,
        onFailed: (String) -> Unit
    ) {
        onProcessing("Please wait a moment! We are trying to restore!")
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(queryParams) { queryPurchasesResult, purchaseList ->
            when (queryPurchasesResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val filterPurchaseList = getUnAcknowledgePurchase(purchaseList, productId)


                    // If no purchases can be recovered, return an error message.
                    if (filterPurchaseList == null) {
                        onFailed("There is no purchase to restore! Please check again or contact support for help!")
                    } else {
                        // Purchase is ready to receive
                        if (filterPurchaseList.purchaseState == Purchase.PurchaseState.PURCHASED && filterPurchaseList.isAcknowledged) {
                            onSuccess(filterPurchaseList)
                        } else {
                            // If the purchase is not acknowledged yet, try to acknowledge it.
                            if (!filterPurchaseList.isAcknowledged) {
                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(filterPurchaseList.purchaseToken).build()
                                billingClient.acknowledgePurchase(
                                    acknowledgePurchaseParams
                                ) { result ->
                                    // If the purchase is acknowledged, notify the success.
                                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                        onSuccess(filterPurchaseList)
                                    } else {
                                        onFailed("Unable to restore. Please contact support for help!")
                                    }
                                }
                            } else {
                                // The purchase is acknowledged but not usable, so tell the user why.
                                val isSuspended = filterPurchaseList.isSuspended
                                if (isSuspended) {
                                    onFailed("Your purchase is suspended! Please contact support for help!")
                                } else {
                                    when (filterPurchaseList.purchaseState) {
                                        Purchase.PurchaseState.PENDING -> {
                                            onFailed("The purchase is pending! Please contact support for help!")
                                        }
                                        else -> {
                                            onFailed("Unable to restore. Please contact support for help!")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    onFailed("Restore canceled!")
                }

                else -> {
                    onFailed("Restore failed! \nPlease check your network connection or the Google Play Store application. \nThen try again or contact support for help!")
                }
            }
        }
    }

    /**
     * Finds a purchase that still needs to be restored.
     *
     * If a productId is given, the first purchase that includes it and is not both PURCHASED and acknowledged is returned.
     * Otherwise (or if there is no such purchase), the first purchase that is not acknowledged, is suspended
     * or is not in the PURCHASED state is returned.
     *
     * @param purchaseList The list of Purchase objects to search through.
     * @param productId The ID of the product to look for in the purchases.
     * @return The matching purchase, or null if no such purchase is found.
     */
    private fun getUnAcknowledgePurchase(
        purchaseList: List<Purchase>,
        productId: String?
    ): Purchase? {
        // A blank productId skips the per-product search entirely.
        val filterPurchaseList: Purchase? =
            if (!productId.isNullOrBlank()) purchaseList.find { purchase ->
                val productList = purchase.products
                !(purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                        && purchase.isAcknowledged)
                        && productList != null
                        && productList.contains(productId)
            } else null
        // Fallback used when no productId is given or nothing matched it. It returns null when
        // every purchase is acknowledged, not suspended and PURCHASED, which the callers treat as
        // nothing to restore.
        return filterPurchaseList ?: purchaseList.filterNotNull().find { purchase ->
            !purchase.isAcknowledged
                    || purchase.isSuspended
                    || purchase.purchaseState != Purchase.PurchaseState.PURCHASED
        }
    }

    /**
     * Restores previous purchases by consuming them.
     *
     * @param onSuccess Callback function to execute when the purchase is successfully restored.
     * @param onFailed Callback function to execute when the purchase restoration fails.
     */
    private fun restoreWithConsume(
        billingClient: BillingClient,
        productId: String? = null,
        productType: String,
        onProcessing: (String) -> Unit = {},
        onFailed: (String) -> Unit,
        onNoPurchaseToRestore: (String) -> Unit,
        onSuccess: (Purchase) -> Unit
    ) {
        onProcessing("It looks like you already own this item! We are trying to restore!")
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
        billingClient.queryPurchasesAsync(queryParams) { queryPurchasesResult, purchaseList ->
            when (queryPurchasesResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    val filterPurchaseList = getUnAcknowledgePurchase(purchaseList, productId)


                    // If no purchases can be recovered, return an error message.
                    if (filterPurchaseList == null) {
                        onNoPurchaseToRestore("There is no purchase to restore! Please check again or contact support for help!")
                    } else {
                        // Purchase is ready to receive
                        if (filterPurchaseList.purchaseState == Purchase.PurchaseState.PURCHASED && filterPurchaseList.isAcknowledged) {
                            onSuccess(filterPurchaseList)
                        } else {
                            if (!filterPurchaseList.isAcknowledged) {
                                // If the purchase is not acknowledged yet, try to consume it.
                                val acknowledgePurchaseParams =
                                    ConsumeParams.newBuilder()
                                        .setPurchaseToken(filterPurchaseList.purchaseToken)
                                        .build()
                                billingClient.consumeAsync(acknowledgePurchaseParams) { result, _ ->
                                    // If the purchase is consumed, notify the success.
                                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                                        onSuccess(filterPurchaseList)
                                    } else {
                                        onFailed("Unable to restore. Please try again or contact support for help!")
                                    }
                                }
                            } else {
                                // The purchase is acknowledged but not usable, so tell the user why.
                                val isSuspended = filterPurchaseList.isSuspended
                                if (isSuspended) {
                                    onFailed("The purchase is suspended! Please wait or contact support for help!")
                                } else {
                                    when (filterPurchaseList.purchaseState) {
                                        Purchase.PurchaseState.PENDING -> {
                                            onFailed("The purchase is pending! Please wait or contact support for help!")
                                        }
                                        else -> {
                                            onFailed("Unable to restore. Please contact support for help!")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    onFailed("Restore canceled!")
                }

                else -> {
                    onFailed("Restore failed! \nPlease check your network connection or the Google Play Store application. \nThen try again or contact support for help!")
                }
            }
        }
    }

    /**
     * Sets the current product ID and type, and the corresponding product details.
     *
     * @param productId The new product ID.
     * @param productType The new product type.
     * @param productDetails The new product details.
     */
    fun onProductSelected(
        productId: String,
        productType: String,
        productDetails: ProductDetails?
    ) {
        this.currentProductId = productId
        this.currentProductType = productType
        this.currentProductDetails = productDetails
    }

/**
 * Processes the result of a single program purchase.
 *
 * @param billingResult The result of the purchase operation.
 * @param purchases The list of purchases made during the operation.
 */
    private fun processSingleProgramPurchaseResult(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
        onNoPurchases: () -> Unit
    ) {

        // Only a purchase containing SINGLE_PROGRAM is forwarded. A purchase for any other
        // one-time product counts as not found.
        val purchase = purchases?.find { purchase ->
            purchase.products.contains(SINGLE_PROGRAM)
        }

        when {
            // Failures during a subscription flow go to the subscription listener through
            // onNoPurchases, not to the one-time listener.
            purchase == null && currentProductType == BillingClient.ProductType.SUBS -> {
                onNoPurchases()
            }

            purchase == null -> {
                singleProgramListener?.onFailure(
                    "Payment Failed",
                    "Something went wrong! Please take a screenshot of the Manage Subscription screen on the Google Play Store and send it to us via contact support for assistance!"
                )
            }
            else -> {
                singleProgramListener?.onPurchaseUpdated(billingResult, purchase)
            }
        }
    }

    /**
     * Checks the billing response and consumes the purchase if necessary.
     *
     * This function checks the response from the billing process and the provided purchase, and takes appropriate actions based on the responses and purchase details.
     * The actions include emitting an error for a failed billing response, checking the purchase and consuming it.
     *
     * @param billingResult The result of the billing operation, including the response code and any debug messages.
     * @param purchase The purchase being processed.
     *
     * @return A Flow that emits the status of the product process.
     */
    internal fun checkBillingResponseAndConsumePurchase(
        productId: String,
        billingResult: BillingResult,
        purchase: Purchase?
    ): Flow<BillingProductProcessStatus> {
        // Cold flow: nothing is checked or consumed until it is collected.
        return flow {
            // A null purchase is treated like a failed response, with the result's code passed on.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchase != null) {
                checkAndConsumePurchase(this, billingResult, purchase, productId)
            } else {
                emit(
                    BillingProductProcessStatus.CheckingError(
                        AppBillingCode.from(billingResult.responseCode),
                        getPurchasesFailedMsg(billingResult.responseCode.toString())
                    )
                )
            }
        }
    }

    /**
     * trimIndent strips the common leading indentation of the raw string before it is shown.
     */
    private fun getPurchasesFailedMsg(errorCode: String): String {
        return """
        Something went wrong with your purchase.
        Please check your internet connection and try again. If the issue persists, try updating the Play Store app and then attempt the purchase again.
        Error code: $errorCode.
        If they don't work, please contact support for help.
    """.trimIndent()
    }

    /**
     * Checks the result of a purchase operation and consumes the product if the purchase was successful.
     */
    internal suspend fun checkAndConsumePurchase(
        flowCollector: FlowCollector<BillingProductProcessStatus>,
        billingResult: BillingResult,
        purchase: Purchase,
        productId: String
    ) {
        val isAvailable = purchase.products.any { it == productId }
        val isUnspecified = purchase.purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE
        val isPending = purchase.purchaseState == Purchase.PurchaseState.PENDING

        // Order matters. A purchase for another product is reported as that error even if it is
        // pending or unspecified. Only the PURCHASED state reaches the consume branch.
        when {
            !isAvailable -> {
                val error = AppBillingCode.NOT_FOUND_PURCHASE_ID
                val message = """
                    Sorry about that! We got the purchase details from Google Play, but they seem to be for the wrong product. 
                    If you need support, please give us this order ID: ${purchase.orderId.ifNullOrBlank { "N/A" }}.
                    Feel free to try your purchase again, or contact us for help!
                """.trimIndent()
                flowCollector.emit(BillingProductProcessStatus.CheckingError(error, message))
            }
            // A pending purchase is reported, not consumed. Consuming it before payment completes
            // would end the flow early.
            isPending -> {
                flowCollector.emit(
                    BillingProductProcessStatus.Pending(
                        BillingPurchaseResponse(billingResult, purchase)
                    )
                )
            }
            isUnspecified -> {
                flowCollector.emit(
                    BillingProductProcessStatus.CheckingError(
                        AppBillingCode.UNSPECIFIED_PURCHASE
                    )
                )
            }
            else -> {
                consumeProductPurchase(
                    flowCollector,
                    purchase.purchaseToken,
                    purchase.orderId.orEmpty(),
                    purchase.packageName
                )
            }
        }
    }

    /**
     * Consumes a product purchase from Google Play Store.
     */
    suspend fun consumeProductPurchase(
        flowCollector: FlowCollector<BillingProductProcessStatus>,
        purchaseToken: String,
        orderId: String,
        packageName: String
    ) {
        // Loading is emitted before any consume call, so collectors see it even when every retry
        // fails.
        flowCollector.emit(BillingProductProcessStatus.Loading)

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // Null here means no attempt came back OK.
        val consumeResult = consumePurchaseWithRetry(consumeParams, 3)

        when (consumeResult) {
            // This failure has no billing response code of its own, so
            // AppBillingCode.CONSUME_FAILURE is reported.
            null -> {
                val error = AppBillingCode.CONSUME_FAILURE
                val purchaseData = AppPurchaseData(orderId, purchaseToken, packageName)
                flowCollector.emit(
                    BillingProductProcessStatus.ConsumeError(
                        error,
                        getPurchasesFailedMsg(error.toString()),
                        purchaseData
                    )
                )
            }

            else -> {
                val responseCode = consumeResult.billingResult.responseCode

                val productProcessStatus = when (responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        BillingProductProcessStatus.Success(orderId, purchaseToken, packageName)
                    }
                    else -> {
                        val purchaseData = AppPurchaseData(orderId, purchaseToken, packageName)
                        val error = AppBillingCode.from(responseCode)
                        BillingProductProcessStatus.ConsumeError(
                            error,
                            getPurchasesFailedMsg(responseCode.toString()),
                            purchaseData
                        )
                    }
                }

                flowCollector.emit(productProcessStatus)
            }
        }
    }

    /**
     * Consumes a product purchase from Google Play Store with a retry mechanism.
     *
     * @param consumeParams The parameters for consuming a purchase, including the purchase token.
     * @return The result of the purchase consumption operation, or null if the operation failed.
     */
    private suspend fun consumePurchaseWithRetry(
        consumeParams: ConsumeParams,
        retry: Int = 3
    ): ConsumeResult? {
        var consumeResult: ConsumeResult? = null
        withRetry(retry) { attempt ->
            // Completed once the consume callback has been delivered.
            val completableDeferred = CompletableDeferred<Unit>()

            billingClient?.consumeAsync(consumeParams) { billingResult, purchaseToken ->
                val responseCode = billingResult.responseCode
                Timber.tag(tag)
                    .d("consumePurchaseWithRetry: responseCode: $responseCode | attempt: $attempt")
                // Keep the result only when the purchase was consumed.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only an OK response is kept, so the returned result, when non-null, always
                    // carries OK.
                    consumeResult = ConsumeResult(billingResult, purchaseToken)
                    // The deferred is completed on every response code, so await() below returns
                    // whether or not the consume worked.
                    completableDeferred.complete(Unit)
                } else {
                    completableDeferred.complete(Unit)
                }
            }

            // Suspend until the callback has completed the deferred.
            completableDeferred.await()
            consumeResult != null
        }

        // Null if no attempt consumed the purchase.
        return consumeResult
    }

    /**
     * Fetches product details for a list of products.
     *
     * @param requestParams List of product details requests.
     * @return Flow that emits the state of the product details retrieval.
     */
    fun loadProductDetails(
        requestParams: List<PayWallProductDetailsRequest> = emptyList()
    ): Flow<BillingPurchaseDetailsState> = flow {
        val billingClient = this@BillingHelper.billingClient
        if (billingClient == null || !billingClient.isReady) {
            // Disconnected is emitted without a Loading state first.
            BillingPurchaseDetailsState.Disconnected.also {
                emit(it)
            }
            return@flow
        }

        // Emit a loading state to indicate that the product details retrieval process has started
        emit(BillingPurchaseDetailsState.Loading)

        // Create a list of billing parameters
        val billingParams = createListOfBillingParams(requestParams)

        // Query for product details
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(billingParams)
            .build()
        // Suspends until the query completes. The details list may be null, and it is replaced by
        // an empty list below.
        val (billingResult, productDetailsList) = billingClient.queryProductDetails(
            queryProductDetailsParams
        )

        // Emit the result of the product details retrieval process
        BillingPurchaseDetailsState.Result(billingResult, productDetailsList.orEmpty())
            .also {
                emit(it)
            }
    }


    private fun createListOfBillingParams(
        requestParams: List<PayWallProductDetailsRequest>
    ): List<Product> {
        val billingParams = mutableListOf<Product>()
        requestParams.forEach { productRequest ->
            productRequest.let { request ->
                val originalProductId = request.originalProductId
                val saleProductId = request.saleProductId

                // Original and sale IDs are both queried. Blank IDs are skipped, so one request
                // can add zero, one or two products.
                if (originalProductId.isNotBlank()) {
                    billingParams.add(createDetailsParams(originalProductId, request.billingProductType))
                }

                if (saleProductId.isNotBlank()) {
                    billingParams.add(createDetailsParams(saleProductId, request.billingProductType))
                }
            }
        }
        return billingParams
    }

    private fun createDetailsParams(
        productId: String,
        productType: String
    ): Product {
        return Product.newBuilder().setProductId(productId).setProductType(productType)
            .build()
    }

    /**
     * Fetches the details of a product.
     *
     * This function takes a list of product IDs, fetches the details of the products, and returns a Flow of the result.
     * The Flow emits an Error state when the billing client is not ready, a Loading state before the query,
     * a Success state when the details of the products are successfully fetched, and an Error state when an error occurs.
     *
     * @param productIds The IDs of the products to fetch. It's a list of product IDs.
     * @param productType The type of the product to fetch. It's a string, and the default value is "subs".
     * @return A cold Flow that emits the state of the billing product details.
     */
    fun fetchProductDetails(
        productIds: List<String>,
        productType: String = BillingClient.ProductType.SUBS
    ): Flow<BillingProductDetails> = flow {
        val billingClient = this@BillingHelper.billingClient
        if (billingClient == null || !billingClient.isReady) {
            emit(BillingProductDetails.Error("The billing client is not ready"))
            return@flow
        }

        emit(BillingProductDetails.Loading)

        val billingParams = mutableListOf<Product>()
        productIds.forEach { productId ->
            billingParams.add(
                Product.newBuilder().setProductId(productId).setProductType(productType)
                    .build()
            )
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(billingParams)
            .build()

        val (billingResult, productDetailsList) = billingClient.queryProductDetails(
            queryProductDetailsParams
        )

        val responseCode = billingResult.responseCode
        // An OK response with an empty list is reported separately from a failed query, so the
        // caller can tell missing products from a connection problem.
        if (responseCode == BillingClient.BillingResponseCode.OK
            && productDetailsList != null
            && productDetailsList.isNotEmpty()
        )
            emit(
                BillingProductDetails.Success(
                    productDetailsList.orEmpty()
                )
            )
        else
            if (responseCode == BillingClient.BillingResponseCode.OK
                && productDetailsList.isNullOrEmpty()
            )
                emit(BillingProductDetails.Error("No product details found"))
            else
                emit(BillingProductDetails.Error("Unable to fetch product details. Please check the following:\n1. Your network connection.\n2. That you are signed in to the Google Play Store application.\nIf the issue persists, please contact support for help."))
    }



    fun openSubscriptionManagePage(
        activity: Activity?,
        productId: String,
        onFailed: (String) -> Unit
    ) {
        // A null or closing activity returns without calling onFailed.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        // Try to open the subscription management page specific to the product ID and package name
        try {
            // Encoded so IDs or package names with reserved URL characters don't break the query
            // string.
            val encodedProductId = Uri.encode(productId)
            val encodedPackageName = Uri.encode(activity.packageName)
            val subscriptionsUrl =
                "https://play.google.com/store/account/subscriptions?sku=$encodedProductId&package=$encodedPackageName"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionsUrl))
            // Option for custom animation
            val options = ActivityOptions.makeCustomAnimation(
                activity.applicationContext,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            activity.startActivity(intent, options.toBundle())
        } catch (e: Exception) {
            // If an exception occurs, open the default subscription management page
            e.printDebugStackTrace()
            // Any failure to start the specific page, such as no app handling the link, falls back
            // to the general subscriptions page.
            openDefaultManageSubscriptionOnPlayStore(activity, onFailed)
        }
    }

    /**
     * Opens the default subscription management page in the Google Play Store.
     *
     * This function tries to open the default subscription management page. If an exception occurs, it shows a failure message.
     *
     * @param activity The current Activity context.
     * @param onFailed Callback to be called in case of failure. It takes a String parameter which is the failure message.
     */
    fun openDefaultManageSubscriptionOnPlayStore(activity: Activity, onFailed: (String) -> Unit) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
            val options = ActivityOptions.makeCustomAnimation(
                activity.applicationContext,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            activity.startActivity(intent, options.toBundle())
        } catch (e: Exception) {
            e.printDebugStackTrace()
            // onFailed is called only when even the general page can't be opened.
            onFailed("Unable to open the Google Play Store application. Please try again!")
        }
    }

    fun upgradeSubscription(
        activity: Activity,
        currentProductId: String,
        newProductDetails: ProductDetails,
        newOfferToken: String,
        callback: SubscriptionUpdatedListener
    ) {
        // Stored so the upgrade result reaches the callback through onPurchasesUpdated.
        subscriptionListener = callback
        currentProductType = BillingClient.ProductType.SUBS

        val productDetailsParamsBuilder =
            BillingFlowParams.ProductDetailsParams.SubscriptionProductReplacementParams.newBuilder()

        productDetailsParamsBuilder.apply {
            setOldProductId(currentProductId)
            setReplacementMode(1)
        }

        val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> =
            mutableListOf()

        // With a blank token nothing is added, and the empty-list check below reports the failure.
        if (newOfferToken.isNotBlank()) {
            val productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                    setOfferToken(newOfferToken)
                    setProductDetails(newProductDetails)
                    setSubscriptionProductReplacementParams(
                        productDetailsParamsBuilder.build()
                    )
                }
            productDetailsParamsList.add(productDetailsParams.build())
        }

        if (productDetailsParamsList.isEmpty()) {
            callback.onFailure(
                "Upgrade Failed!",
                "Unable to upgrade due to technical issue. Please try again or contact support for help!"
            )
            logFirebase("Open the Google PaySheet of Subscription") {
                val subscriptionProductId = newProductDetails.productId
                param("subscription", subscriptionProductId)
                param("error", "No product details params found")
            }
            return
        }
        val billingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                .build()
        // Readiness of the client and the activity is checked inside launchBillingFlow.
        launchBillingFlow(
            activity,
            billingFlowParams,
            callback,
            newProductDetails.productId,
            productDetailsParamsList
        )
    }
    fun setSingleProgramCallback(callback: OneTimePurchaseUpdatedListener?) {
        // A null callback returns early. Both the listener and the product type then stay as they
        // were.
        singleProgramListener = callback ?: return
        currentProductType = BillingClient.ProductType.INAPP
    }

    fun fetchPurchases(productType: String): Flow<BillingQueryPurchaseState> {
        return flow {
            val billingClient = this@BillingHelper.billingClient
            if (billingClient == null || !billingClient.isReady) {
                BillingQueryPurchaseState.ClientUnavailable.also { emit(it) }
                return@flow
            }

            emit(BillingQueryPurchaseState.Loading)

            val queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType).build()
            // Suspending form of the query. It returns once Google Play has answered.
            val result = billingClient.queryPurchasesAsync(queryParams)
            BillingQueryPurchaseState.Success(result).also {
                emit(it)
            }
        }
    }

    fun releaseClientStateListener(connectionListener: BillingClientStateListener?) {
        connectionListener?.let {
            try {
                val iterator = extraClientStateListeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    if (listener == connectionListener) {
                        // Removal through the iterator, so the set isn't modified while being
                        // iterated.
                        iterator.remove()
                    }
                }
            } catch (e: Exception) {
                e.printDebugStackTrace()
            }
        }
    }

    /**
     * Whether Google Play holds a purchase of this app, a subscription or a single program, in the
     * purchased state. False while the billing client is not connected.
     */
    suspend fun everHadPaidAccess(): Boolean {
        val billingClient = this.billingClient
        if (billingClient == null || !billingClient.isReady) return false
        return listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).any { productType ->
            val queryParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()
            val result = billingClient.queryPurchasesAsync(queryParams)
            result.billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                    result.purchasesList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        }
    }

    /** Single-program purchases kept while they wait for the payment to complete. */
    fun getPendingSinglePurchases(): List<Purchase> = synchronized(pendingSinglePurchases) {
        pendingSinglePurchases.toList()
    }

    fun cachePendingSingleProgramPurchase(purchase: Purchase) {
        synchronized(pendingSinglePurchases) {
            pendingSinglePurchases.add(purchase)
        }
    }

    fun releaseAllListeners() {
        subscriptionListener = null
        singleProgramListener = null
    }

    fun setSubscriptionPurchaseListener(listener: SubscriptionUpdatedListener?) {
        // A null argument keeps the current listener. Use releaseAllListeners to clear it.
        subscriptionListener = listener ?: return
    }

    fun setOneTimePurchaseListener(oneTimePurchaseUpdatedListener: OneTimePurchaseUpdatedListener?) {
        singleProgramListener = oneTimePurchaseUpdatedListener ?: return
    }

    private fun logFirebase(
        event: String,
        paramsBuilder: ParametersBuilder.() -> Unit
    ) {
        // Events are dropped when isNotStoreVersion() is true or the weakly held context is gone.
        if (!isNotStoreVersion()) {
            val context = weakContext.get()
            if (context != null) {
                val firebaseAnalytics: FirebaseAnalytics =
                    FirebaseAnalytics.getInstance(context)
                val parameters = ParametersBuilder().apply(paramsBuilder)
                firebaseAnalytics.logEvent(event, parameters.bundle)
            }
        }
    }

    companion object {
        const val SINGLE_PROGRAM = "com.dranelia.method.singleprogram"
        const val SKU_MONTHLY = "com.dranelia.method.3.month.subscription"
        const val SKU_ANNUAL = "com.dranelia.method.3.yearly"
        /**
         * lazy is synchronized by default, so concurrent first calls share one instance.
         */
        val instance: BillingHelper by lazy { BillingHelper() }

        @JvmName("sharedInstance")
        fun getInstance(): BillingHelper = instance
        /**
         * Read by filterSubscriptionPurchases to tell one-time purchases from subscriptions.
         */
        val oneTimeProductIds = listOf(SINGLE_PROGRAM)
    }

    interface SubscriptionUpdatedListener {
        /**
         * Has a default empty body, so implementers may ignore progress messages. The message is
         * null when none is given.
         */
        fun onProcessing(message: String? = null) {

        }
        fun onSuccess(purchase: Purchase)
        fun onFailure(title: String, message: String)
    }

    interface OneTimePurchaseUpdatedListener {
        fun onProcessing(message: String)
        fun onPurchaseUpdated(billingResult: BillingResult, purchase: Purchase?)
        fun onNoPurchaseToRestore(message: String)
        fun onSuccess(purchase: Purchase)
        fun onFailure(title: String, message: String)
    }
}
