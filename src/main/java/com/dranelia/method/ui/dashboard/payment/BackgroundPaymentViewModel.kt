/*
 * Turns Google Play billing queries into pending-payment state, dialogs and a navigation target.
 * checkPendingPurchases runs the subscription query first, which uploads purchase tokens and shows
 * an unhandled-subscription dialog at most three times while any stays unhandled. Then, for lite
 * members only, it runs the single-program query, whose result is matched against the
 * PayWallProgram cached in PendingSingleProgramStore and published through appEvent. Dialogs carry
 * a click key that setupListenDialogClick watches in SavedStateHandle, turning a click into a
 * navigationState value. A separate processed-payment dialog depends on two flags that every
 * setter call re-checks, and each new check or listener job cancels the previous one.
 */
package com.dranelia.method.ui.dashboard.payment

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.common.dataHelper.models.data.isMember
import com.dranelia.method.common.dataHelper.utils.FlowHelper
import com.dranelia.method.data.remote.model.payment.PurchaseTokenData
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.event.AppEvent
import com.dranelia.method.event.DebugEvent
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.isNotStoreVersion
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named

private const val CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER = "CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER"

/**
 * Hilt injects this class. The repository, API handler, data store and debug event are Lazy, so
 * each is created only at its first get() call.
 */
@HiltViewModel
class BackgroundPaymentViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val billingHelper: BillingHelper,
    private val pendingDataStore: PendingSingleProgramStore,
    internal val appEvent: AppEvent,
    internal val lazyDebugEvent: Lazy<DebugEvent>,
    private val lazyPaymentRepository: Lazy<PaymentRepository>,
    private val lazyApiHandlerUseCaseV2: Lazy<ApiHandlerUseCaseV2>,
    private val lazyDataStore: Lazy<AppDataStore>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Writable backing flow that starts at StandBy. It is internal because
     * PayWallNavigationCollector writes it as well as setupListenDialogClick.
     */
    internal val _navigationState =
        MutableStateFlow<PendingPaymentNavigationState>(PendingPaymentNavigationState.StandBy)
    val navigationState: StateFlow<PendingPaymentNavigationState> = _navigationState.asStateFlow()

    /**
     * Gate for the subscription token upload. updatePurchasedSubTokens does nothing while it is
     * false and sets it false after the server returns Success, so later queries skip the upload.
     */
    internal val mustUpdatePurchaseTokens = AtomicBoolean(true)
    /**
     * Both flags must be true for checkToDisplayDialogProcessedPayment to show anything. They are
     * written only in updateFlagsCheckDisplayDialogProcessedPayment, which re-runs that check.
     */
    private var _allowedToDisplayDialog: Boolean = false
    private var _isPendingProgramProcessed: Boolean = false
    /**
     * Kept so that the next check replaces this one instead of running beside it.
     */
    private var _checkDisplayDialogProcessedPaymentJob: Job? = null
    /**
     * Kept so that each dialog's click listener replaces the previous one; only the latest
     * dialog's key is watched.
     */
    private var _listenDialogBtnClickJob: Job? = null
    /**
     * SavedStateHandle keys where a dialog's click bundle arrives. The pending, purchased and
     * fallback processed dialogs share this one.
     */
    private val checkPaymentDialogKey = "PENDING-PAYMENT-DIALOG-CLICK"
    private val detectPurchasedPaymentKey = "DETECT-PURCHASED-SINGLE-PROGRAM-DIALOG-CLICK"
    /**
     * Shared by both unhandled-subscription dialogs; the listener's manage-subscription flag tells
     * them apart.
     */
    private val unhandledSubscriptionKey = "UNHANDLED-SUBSCRIPTION-DIALOG-CLICK"

    private var _singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? = null
    /**
     * Listener for one-time purchases. Only onPurchaseUpdated does work, forwarding to
     * onSingleProgramPurchaseUpdated; the other callbacks are empty. The also block keeps the same
     * object in the nullable field that onCleared sets back to null.
     */
    val singleProgramBillingCallback : BillingHelper.OneTimePurchaseUpdatedListener =
        object : BillingHelper.OneTimePurchaseUpdatedListener {
            override fun onProcessing(message: String) {
            }

            override fun onSuccess(purchase: Purchase) {
            }

            override fun onPurchaseUpdated(billingResult: BillingResult, purchase: Purchase?) {
                onSingleProgramPurchaseUpdated(billingResult, purchase)
            }

            override fun onFailure(title: String, message: String) {
            }

            override fun onNoPurchaseToRestore(message: String) {
            }
        }.also {
            _singleProgramPurchaseUpdatedListener = it
        }

    /**
     * Drops the stored listener reference, then lets the base class finish clearing.
     */
    override fun onCleared() {
        _singleProgramPurchaseUpdatedListener = null
        super.onCleared()
    }

    /**
     * Fallback shown by checkToDisplayDialogProcessedPayment when a cached entry and a purchase
     * token exist but there are no plan IDs. A click reaches navigation only through a listener
     * already on checkPaymentDialogKey, since none is set up here.
     */
    private fun showProcessedPaymentDialogIfNoData() {
        val title = appContext.getString(R.string.pending_payment_title)
        val message =
            "Your program is ready.\nPlease open the Pay Wall screen to complete your transaction and get started."

        showCommonDialog(
            false,
            title = title,
            titleColorRes = R.color.primary_title_text_color,
            message = message,
            messageColorRes = R.color.primary_title_text_color,
            positiveBtnText = appContext.getString(R.string.complete),
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("pending" to true),
            negativeBtnText = appContext.getString(R.string.cancel),
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            clickEventKey = checkPaymentDialogKey,
            bgColorRes = R.color.colorBackground
        )
    }

    /**
     * A user cancellation is dropped before any coroutine starts, and a null purchase is dropped
     * inside it. A PENDING purchase goes through onSingleProgramPending, which also clears the
     * processed flag. A PURCHASED purchase publishes a Purchased state directly. Any other
     * purchase state publishes nothing.
     */
    private fun onSingleProgramPurchaseUpdated(
        billingResult: BillingResult,
        purchase: Purchase?
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) return
        viewModelScope.launch(Dispatchers.IO) {
            if (purchase == null) return@launch
            val billingPurchaseResponse = BillingPurchaseResponse(
                billingResult = billingResult,
                purchase = purchase
            )
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PENDING -> onSingleProgramPending(billingPurchaseResponse)
                Purchase.PurchaseState.PURCHASED -> appEvent.updateStatePendingPayment(
                    PendingPurchaseState.Purchased(
                        data = billingPurchaseResponse
                    )
                )
            }
        }
    }

    /**
     * Block and allow change only the display flag and keep the processed flag. Since each call
     * re-runs the check, allowing can show the processed-payment dialog at once, and blocking
     * cancels a check that is still running.
     */
    fun blockDisplayPaymentDialogFromBg() {
        updateFlagsCheckDisplayDialogProcessedPayment(
            allowedToDisplayDialog = false
        )
    }

    fun allowDisplayPaymentDialogFromBg() {
        updateFlagsCheckDisplayDialogProcessedPayment(
            allowedToDisplayDialog = true
        )
    }

    /**
     * Both queries run in order in one IO coroutine, and the single-program query starts only
     * after the subscription flow completes. Subscriptions are handled for every user. A user who
     * is not a lite member then gets NoPending, and the single-program query is skipped.
     */
    fun checkPendingPurchases() {
        viewModelScope.launch(Dispatchers.IO) {
            fetchAndHandleSubscriptionPurchases()

            val currentTempUser = DataManager.getInstance().getCurrentUser()
            if (!currentTempUser.isLiteMember()) {
                appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
                return@launch
            }

            fetchAndHandleSingleProgramPurchase()
        }
    }

    private suspend fun fetchAndHandleSubscriptionPurchases() {
        // A failing query is printed and ends the flow without throwing. Each emitted state
        // uploads tokens first, then checks for unhandled subscriptions.
        billingHelper.fetchPurchases(BillingClient.ProductType.SUBS)
            .catch { e -> e.printStackTrace() }
            .collect { state ->
                updatePurchasedSubTokens(state)
                checkUnhandledSubscription(state)
            }
    }

    /**
     * Proceeds only for a Success state while the gate is open. Purchases with a blank token are
     * dropped. Each remaining purchase becomes a pair of its first non-blank product ID (empty if
     * there is none) and its token; for example, products [" ", "sub_a"] with token "t1" give
     * ("sub_a", "t1").
     */
    internal suspend fun updatePurchasedSubTokens(billingQueryPurchaseState: BillingQueryPurchaseState) {
        if (billingQueryPurchaseState !is BillingQueryPurchaseState.Success) return
        if (!mustUpdatePurchaseTokens.get()) return

        val mappedPairTokens = billingQueryPurchaseState.result.purchasesList
            .filterNot { it.purchaseToken.isBlank() }
            .map { purchase ->
            val productID = purchase.products.firstOrNull { it.isNotBlank() } ?: ""
            Pair(productID, purchase.purchaseToken)
        }

        // Having nothing to send leaves the gate open, so the next query tries again.
        if (mappedPairTokens.isEmpty()) return
        // Used only for the debug state: the pairs as PurchaseTokenData on non-store builds, and
        // an empty list otherwise.
        val purchaseTokenData = if (isNotStoreVersion()) {
            mappedPairTokens.map { PurchaseTokenData(it.first, it.second) }.toImmutableList()
        } else persistentListOf()

        // The block returns true while the tokens still need to be sent again
        FlowHelper.withRetry(3, 1000L) {
            // Cleared only when the handled request emits ApiState.Success; any other emission, or
            // none at all, leaves it true.
            var shouldRetry = true
            val updateTokenFlow = lazyPaymentRepository.get().updatePurchaseToken(mappedPairTokens)
            lazyApiHandlerUseCaseV2.get().handleRequest(updateTokenFlow)
                .catchSimply()
                .collect { response ->
                    if (response !is ApiState.Success) return@collect
                    shouldRetry = false
                    // Closes the gate and records what was sent, together with the response, in
                    // the debug state.
                    mustUpdatePurchaseTokens.set(false)
                    lazyDebugEvent.get()._debugState.update {
                        it.copy(purchaseTokens = purchaseTokenData, updatePurchaseTokensState = response)
                    }
                }
            shouldRetry
        }
    }

    /**
     * Acts only on a Success state whose billing response is OK. A purchase counts as unhandled
     * when it is not PURCHASED, is not acknowledged, or is suspended, and one such purchase is
     * enough. The display count is persisted in AppDataStore and read as 0 when absent.
     */
    internal suspend fun checkUnhandledSubscription(billingQueryPurchaseState: BillingQueryPurchaseState) {
        if (billingQueryPurchaseState !is BillingQueryPurchaseState.Success) return
        val billingResult = billingQueryPurchaseState.result.billingResult
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return

        val purchasesList = billingQueryPurchaseState.result.purchasesList
        val hasUnhandledSubscription =
            purchasesList.any {
                val isPendingSubs = it.purchaseState != Purchase.PurchaseState.PURCHASED
                val isUnhandledSubs = isPendingSubs || !it.isAcknowledged || it.isSuspended
                return@any isUnhandledSubs
            }

        // The current user decides which dialog appears: a member gets the payment-issue dialog,
        // and anyone else gets the restore dialog.
        val tempUser = DataManager.getInstance().getCurrentUser()

        val isProUser = tempUser.isMember()
        val dataStore = lazyDataStore.get()
        val currentCounter =
            dataStore.getIntValueBy("CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER")
                .firstOrNull() ?: 0

        /**
         * If there is no unhandled subscriptions, reset counter and return */
        if (!hasUnhandledSubscription) {
            dataStore.clearIntValueBy("CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER")
            return
        }
        // Caps the dialogs at three until every subscription is handled. With a stored count of 2,
        // a dialog shows and 3 is saved; the next call returns here without showing one.
        if (currentCounter >= 3) return

        if (isProUser) {
            showDialogProUserHasUnpurchased()
            dataStore.saveIntValue("CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER", currentCounter + 1)
            return
        }

        /** Show dialog to notify user that they have unhandled subscription */
        showDialogUnhandledSubscription()
        dataStore.saveIntValue("CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER", currentCounter + 1)
    }

    private suspend fun fetchAndHandleSingleProgramPurchase() {
        billingHelper.fetchPurchases(BillingClient.ProductType.INAPP)
            .catch { e -> e.printStackTrace() }
            .collect { state -> handleSingleProgramPurchaseState(state) }
    }

    /**
     * A non-Success state publishes NoPending. Otherwise the Play purchase carrying the
     * single-program product ID is looked up, and the cached PayWallProgram entry is read once; it
     * may be null.
     */
    private suspend fun handleSingleProgramPurchaseState(
        billingQueryPurchaseState: BillingQueryPurchaseState
    ) {
        if (billingQueryPurchaseState !is BillingQueryPurchaseState.Success) {
            appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            return
        }
        val result = billingQueryPurchaseState.result
        val singleProgramPurchase = result.purchasesList.find {
            it.products.contains("com.dranelia.method.singleprogram")
        }
        val programDataInCache =
            pendingDataStore.retrieve().firstOrNull()

        // Play holds no single-program purchase, so the cached program is cleared and nothing is
        // pending.
        if (singleProgramPurchase == null) {
            pendingDataStore.clearCache()
            return appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
        }

        val billingPurchaseResponse = BillingPurchaseResponse(
            billingResult = result.billingResult,
            purchase = singleProgramPurchase
        )

        val purchaseState = singleProgramPurchase.purchaseState
        val pendingProgramData = programDataInCache?.programData

        // Pending is published even without a cache. The dialog needs cached program data, since
        // the elvis return ends the function when that data is null.
        if (purchaseState == Purchase.PurchaseState.PENDING) {
            appEvent.updateStatePendingPayment(
                PendingPurchaseState.Pending(
                    billingResponse = billingPurchaseResponse
                )
            )

            showDialogPendingPayment(programData = pendingProgramData ?: return)
            return
        }

        // Any state other than PENDING or PURCHASED publishes nothing and leaves the cache alone.
        if (purchaseState != Purchase.PurchaseState.PURCHASED) return

        // Update the latest orderId to cache
        if (programDataInCache != null) {
            // A null or blank order ID leaves the cached entry unchanged.
            val orderId = singleProgramPurchase.orderId
            if (!orderId.isNullOrBlank())
                pendingDataStore.cache(programDataInCache.copy(orderId = orderId))
        }

        // Purchased is published whether or not a cache exists; the ready dialog again needs
        // cached program data.
        appEvent.updateStatePendingPayment(
            PendingPurchaseState.Purchased(
                data = billingPurchaseResponse
            )
        )
        /** Show dialog to notify user that his/her program was purchased */
        showDialogPurchasedPayment(pendingProgram = pendingProgramData ?: return)
    }

    /**
     * The plan name fills %s when it is non-blank; otherwise " %s" is removed. For example,
     * "Strength" gives "Your Strength program payment is pending...", and null gives "Your program
     * payment is pending...". The listener set up afterwards carries the program to the PayWall on
     * a click.
     */
    private fun showDialogPendingPayment(programData: PayWallProgram) {
        /**
         * Show "Your payment is pending and might be processed in a few minutes.
         * Please open the Pay Wall screen to check it."
         * - Check button
         * - Cancel button
         */
        val messageFormatRes = "Your %s program payment is pending and might be processed in a few minutes.\nPlease open the Pay Wall screen to check it."
        val message = if (!programData.planName.isNullOrBlank()) {
            String.format(messageFormatRes, programData.planName)
        } else {
            messageFormatRes.replace(" %s", "")
        }
        val title = appContext.getString(R.string.pending_payment_title)
        showCommonDialog(
            false,
            title = title,
            titleColorRes = R.color.primary_title_text_color,
            message = message,
            messageColorRes = R.color.primary_title_text_color,
            positiveBtnText = appContext.getString(R.string.check),
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("pending" to true),
            negativeBtnText = appContext.getString(R.string.cancel),
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            clickEventKey = checkPaymentDialogKey,
            bgColorRes = R.color.colorBackground
        )
        setupListenDialogClick(checkPaymentDialogKey, programData)
    }

    /**
     * Cancels any earlier listener, then collects the key's saved-state flow, which starts from an
     * empty bundle when the key is unset. Null and empty bundles are ignored, so neither the start
     * value nor the reset navigates. A non-empty bundle, such as the dialog's positiveClickBundle,
     * sets the navigation target. The listener keeps running, so a later click on the same key
     * navigates again until it is replaced.
     */
    private fun setupListenDialogClick(
        key: String,
        singleProgramData: PayWallProgram?,
        isOpenManageSubOnPlayStore: Boolean = false
    ) {
        if (_listenDialogBtnClickJob != null) {
            _listenDialogBtnClickJob?.cancelSafeIfRunning()
        }
        _listenDialogBtnClickJob = viewModelScope.launchOnIO {
            savedStateHandle.getStateFlow<Bundle?>(key, bundleOf()).collect { bundle ->
                if (bundle == null || bundle.isEmpty) return@collect
                // Consume the click so it is handled only once
                savedStateHandle[key] = bundleOf()
                // ManageSubscription is chosen only by the member payment-issue dialog. Every
                // other dialog targets the PayWall with its program, which is null for the restore
                // dialog.
                _navigationState.value = if (isOpenManageSubOnPlayStore) {
                    PendingPaymentNavigationState.ManageSubscription
                } else {
                    PendingPaymentNavigationState.PayWall(singleProgramData)
                }
            }
        }
    }

    /**
     * Builds its message the same way as the pending dialog; for example, "Strength" gives "Your
     * Strength program is ready! ...". It shares checkPaymentDialogKey and the {"pending": true}
     * bundle.
     */
    private fun showDialogPurchasedPayment(pendingProgram: PayWallProgram) {
        /**
         * Show "Your [program] is ready!
         * You can now complete it and get started."
         * - Complete button
         * - Cancel button
         */
        val messageFormatRes = "Your %s program is ready! You can now complete it and get started."
        val message = if (!pendingProgram.planName.isNullOrBlank()) {
            String.format(messageFormatRes, pendingProgram.planName)
        } else {
            messageFormatRes.replace(" %s", "")
        }
        val title = appContext.getString(R.string.pending_payment_title)
        showCommonDialog(
            false,
            title = title,
            titleColorRes = R.color.primary_title_text_color,
            message = message,
            messageColorRes = R.color.primary_title_text_color,
            positiveBtnText = appContext.getString(R.string.complete),
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("pending" to true),
            negativeBtnText = appContext.getString(R.string.cancel),
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            clickEventKey = checkPaymentDialogKey,
            bgColorRes = R.color.colorBackground
        )
        setupListenDialogClick(checkPaymentDialogKey, pendingProgram)
    }

    /**
     * Sets navigationState back to StandBy; nothing in this class does so after a click.
     */
    fun resetNavigationState() {
        _navigationState.value = PendingPaymentNavigationState.StandBy
    }

    /**
     * Writes null under the "event-app-custom-dialog" saved-state key, from a viewModelScope
     * coroutine on the main dispatcher.
     */
    fun closeDialog() {
        viewModelScope.launch {
            savedStateHandle.set<Bundle?>("event-app-custom-dialog", null)
        }
    }

    /**
     * After consumption nothing is pending, and clearing the processed flag makes the re-run check
     * return early.
     */
    fun onSingleProgramConsumed() {
        viewModelScope.launch {
            appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            updateFlagsCheckDisplayDialogProcessedPayment(
                isPendingProgramProcessed = false
            )
        }
    }

    /**
     * Publishes Pending and clears the processed flag, so the processed-payment dialog stays
     * hidden until the flag is set true again.
     */
    fun onSingleProgramPending(billingResponse: BillingPurchaseResponse) {
        viewModelScope.launch {
            appEvent.updateStatePendingPayment(
                PendingPurchaseState.Pending(
                    billingResponse = billingResponse
                )
            )
            updateFlagsCheckDisplayDialogProcessedPayment(
                isPendingProgramProcessed = false
            )
        }
    }

    /**
     * Defaults are the current field values, so a caller passes only the flag it changes; for
     * example, blocking passes allowed=false and keeps the processed flag. Every call re-runs the
     * check.
     */
    internal fun updateFlagsCheckDisplayDialogProcessedPayment(
        allowedToDisplayDialog: Boolean = _allowedToDisplayDialog,
        isPendingProgramProcessed: Boolean = _isPendingProgramProcessed
    ) {
        _allowedToDisplayDialog = allowedToDisplayDialog
        _isPendingProgramProcessed = isPendingProgramProcessed
        checkToDisplayDialogProcessedPayment()
    }

    private fun checkToDisplayDialogProcessedPayment() {
        // Cancelling first lets only the latest flag pair decide. The check runs on the Default
        // dispatcher and reads the newest cached entry once.
        _checkDisplayDialogProcessedPaymentJob?.cancelSafeIfRunning()
        _checkDisplayDialogProcessedPaymentJob = viewModelScope.launchOnDefault {
            if (!_allowedToDisplayDialog) return@launchOnDefault
            if (!_isPendingProgramProcessed) return@launchOnDefault
            val latestPendingProgramData = pendingDataStore.retrieve().firstOrNull()
            val purchaseToken = latestPendingProgramData?.purchaseToken
            // A processed payment needs a cached entry with non-empty plan IDs and a non-blank
            // purchase token. In that case the complete dialog sends {"complete": true} under its
            // own key, and a click opens the PayWall with the cached program.
            val hasPendingProcessed =
                latestPendingProgramData != null
                        && !latestPendingProgramData.programData?.planIds.isNullOrEmpty()
                        && !purchaseToken.isNullOrBlank()
            if (hasPendingProcessed) {
                val title = appContext.getString(R.string.pending_payment_title)
                val message = appContext.getString(R.string.your_payment_was_processed_can_complete_now_and_start_your_program)
                showCommonDialog(
                    false,
                    title = title,
                    titleColorRes = R.color.primary_title_text_color,
                    message = message,
                    messageColorRes = R.color.primary_title_text_color,
                    positiveBtnText = appContext.getString(R.string.complete),
                    positiveBtnTextColorRes = R.color.white,
                    positiveBtnBgColorRes = R.color.new_green_primary_view,
                    positiveClickBundle = bundleOf("complete" to true),
                    negativeBtnText = appContext.getString(R.string.cancel),
                    negativeBtnTextColorRes = R.color.primary_title_text_color,
                    clickEventKey = detectPurchasedPaymentKey,
                    bgColorRes = R.color.colorBackground
                )
                setupListenDialogClick(detectPurchasedPaymentKey, latestPendingProgramData?.programData)
                return@launchOnDefault
            }
            // No entry or no token shows nothing. The remaining case, an entry and a token without
            // plan IDs, gets the fallback dialog.
            if (latestPendingProgramData == null || purchaseToken.isNullOrBlank()) return@launchOnDefault
            showProcessedPaymentDialogIfNoData()
            return@launchOnDefault
        }
    }

    /**
     * Restore prompt for non-members. Its listener has no program, so a click targets the PayWall
     * with null.
     */
    private fun showDialogUnhandledSubscription() {
        showCommonDialog(
            false,
            titleResId = R.string.unhandled_subscription,
            titleColorRes = R.color.primary_title_text_color,
            messageResId = R.string.you_have_unhandled_subscription_please_restore,
            messageColorRes = R.color.primary_title_text_color,
            positiveTextResId = R.string.open,
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("open" to true),
            negativeBtnText = appContext.getString(R.string.cancel),
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            clickEventKey = unhandledSubscriptionKey,
            bgColorRes = R.color.colorBackground
        )
        setupListenDialogClick(unhandledSubscriptionKey, null)
    }

    /**
     * Payment-issue prompt for members; the listener's flag makes a click target
     * ManageSubscription instead of the PayWall.
     */
    private fun showDialogProUserHasUnpurchased() {
        showCommonDialog(
            false,
            titleResId = R.string.payment_issue_title,
            titleColorRes = R.color.primary_title_text_color,
            messageResId = R.string.you_have_unhandled_subscription_please_take_screenshot_via_contact,
            messageColorRes = R.color.primary_title_text_color,
            positiveTextResId = R.string.ok,
            positiveBtnTextColorRes = R.color.white,
            positiveBtnBgColorRes = R.color.new_green_primary_view,
            positiveClickBundle = bundleOf("open" to true),
            negativeBtnText = appContext.getString(R.string.cancel),
            negativeBtnTextColorRes = R.color.primary_title_text_color,
            clickEventKey = unhandledSubscriptionKey,
            bgColorRes = R.color.colorBackground
        )
        setupListenDialogClick(unhandledSubscriptionKey, null, true)
    }
}
