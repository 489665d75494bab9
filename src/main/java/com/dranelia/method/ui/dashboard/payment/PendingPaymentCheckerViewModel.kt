/*
 * Tracks the one-time in-app purchase of the single program for lite members, publishes its
 * pending or purchased state through appEvent, and shows dialogs that can lead the user to the Pay
 * Wall. checkSingleProgramPurchase queries INAPP purchases through billingHelper, picks the
 * single-program purchase, and compares it with the entry cached in pendingDataStore. From that it
 * posts a state and shows a pending or ready dialog. When a dialog drops a non-empty Bundle into
 * savedStateHandle under the watched key, navigationState turns into PayWall until
 * resetNavigationState is called. Billing updates and the block/allow calls change two flags. Each
 * change cancels the previous check job and starts a new one, which shows a "payment processed"
 * dialog only while both flags are true.
 */
package com.dranelia.method.ui.dashboard.payment

import dagger.hilt.android.lifecycle.HiltViewModel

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
import com.dranelia.method.common.dataHelper.extensions.launchOnDefault
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.models.data.isLiteMember
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore
import com.dranelia.method.event.AppEvent
import com.dranelia.method.log.printDebugStackTrace
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.DataManager
import com.dranelia.method.utils.billing.model.BillingQueryPurchaseState
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PendingPaymentCheckerViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val billingHelper: BillingHelper,
    private val pendingDataStore: PendingSingleProgramStore,
    private val appEvent: AppEvent,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    //region Dialog Click Listener
    private val checkPaymentDialogKey = "PENDING-PAYMENT-DIALOG-CLICK"
    /**
     * Key of the processed-payment dialog shown by checkToDisplayDialogProcessedPayment; its
     * listener collects on this key instead of checkPaymentDialogKey.
     */
    private val detectPurchasedPaymentKey = "DETECT-PURCHASED-SINGLE-PROGRAM-DIALOG-CLICK"
    /**
     * At most one dialog-click listener is kept here; each new program dialog cancels it before
     * starting a new one.
     */
    private var _listenDialogBtnClickJob: Job? = null
    //endregion

    //region Single program Billing Client listener
    private var _singleProgramPurchaseUpdatedListener: BillingHelper.OneTimePurchaseUpdatedListener? = null

    /**
     * Only onPurchaseUpdated does any work, passing the update on to
     * onSingleProgramPurchaseUpdated; the other callbacks are left empty.
     */
    val singleProgramBillingCallback = object : BillingHelper.OneTimePurchaseUpdatedListener {
        override fun onProcessing(message: String) {}

        override fun onSuccess(purchase: Purchase) {}

        override fun onPurchaseUpdated(
            billingResult: BillingResult,
            purchase: Purchase?
        ) {
            // Forward purchase updates from the billing client
            onSingleProgramPurchaseUpdated(billingResult, purchase)
        }

        override fun onFailure(title: String, message: String) {}

        override fun onNoPurchaseToRestore(message: String) {}
    }
    //endregion

    //region Navigation State
    private val _navigationState =
        MutableStateFlow<PendingPaymentNavigationState>(PendingPaymentNavigationState.StandBy)

    /**
     * Read-only view for the UI; it holds PayWall after a dialog click until resetNavigationState
     * puts StandBy back.
     */
    val navigationState = _navigationState.asStateFlow()
    //endregion

    //region General dialog new possible logic
    private var _allowedToDisplayDialog = false
    /**
     * Set from billing updates: true only for a PURCHASED purchase that is not yet acknowledged;
     * consume and pending events reset it to false.
     */
    private var _isPendingProgramProcessed = false
    /**
     * Kept so every flag change can cancel the check still running, including a dialog listener
     * that check may have started.
     */
    private var _checkDisplayDialogProcessedPaymentJob: Job? = null
    //endregion

    //region Lifecycle
    init {
        // Assigned once at construction and set back to null in onCleared.
        _singleProgramPurchaseUpdatedListener = singleProgramBillingCallback
    }

    override fun onCleared() {
        _singleProgramPurchaseUpdatedListener = null
        // Called after the field is cleared, so the base class tears down with no listener
        // reference left here.
        super.onCleared()
    }
    //endregion


    //region Dialog
    private fun showPendingPaymentDialogIfNoData() {
        // General message handling
        val dialogTitle = appContext.getString(R.string.pending_payment_title)
        // Pair destructuring: the positive button reads "check" and the negative one "cancel".
        val (ack, cancel) = appContext.getString(R.string.check) to appContext.getString(R.string.cancel)
        val dialogMessage =
            "Your program payment is pending and might be processed in a few minutes.\n" +
                    "Please open the Pay Wall screen to check it."

        // Any non-empty bundle counts as a click for setupListenDialogClick, but this generic
        // dialog starts no listener of its own.
        val dialogBackResult = bundleOf("pending" to true)

        // Uses checkPaymentDialogKey, the same key the program-specific dialogs' listeners collect
        // on, so a listener still running from an earlier dialog would react to this one too.
        showCommonDialog(
            title = dialogTitle,
            titleColor = R.color.primary_title_text_color,
            message = dialogMessage,
            messageColor = R.color.primary_title_text_color,
            btnPositiveName = ack,
            btnPositiveTextColor = R.color.white,
            btnPositiveBackgroundColor = R.color.new_green_primary_view,
            btnNegativeName = cancel,
            btnNegativeTextColor = R.color.primary_title_text_color,
            dataBundle = dialogBackResult,
            dialogOutsideTouchKey = checkPaymentDialogKey,
            backgroundColor = R.color.colorBackground,
            messageTextAlignment = 4
        )
    }

    /**
     * Generic "ready" dialog for a PURCHASED purchase with no cached program data; unlike
     * showDialogPurchasedPayment, it starts no click listener.
     */
    private fun showProcessedPaymentDialogIfNoData() {
        // General message handling
        val dialogTitle = appContext.getString(R.string.pending_payment_title)
        val (ack, cancel) = appContext.getString(R.string.complete) to appContext.getString(R.string.cancel)

        // Builds "Your program is ready.\nPlease open the Pay Wall screen to complete your
        // transaction and get started."
        val dialogMessage = buildString {
            append(
                "Your program is ready.\n"
            ).append(
                "Please open the Pay Wall screen to complete your transaction and get started."
            )
        }
        val dialogBackResult = bundleOf("pending" to true)

        showCommonDialog(
            title = dialogTitle,
            titleColor = R.color.primary_title_text_color,
            message = dialogMessage,
            messageColor = R.color.primary_title_text_color,
            btnPositiveName = ack,
            btnPositiveTextColor = R.color.white,
            btnPositiveBackgroundColor = R.color.new_green_primary_view,
            btnNegativeName = cancel,
            btnNegativeTextColor = R.color.primary_title_text_color,
            dataBundle = dialogBackResult,
            dialogOutsideTouchKey = checkPaymentDialogKey,
            backgroundColor = R.color.colorBackground,
            messageTextAlignment = 4
        )
    }
    //endregion

    //region Api Support Business Logic

    //region Event

    /**
     * Marks the single program as consumed: clears the pending state and the processed flag.
     */
    fun onSingleProgramConsumed() {
        // Runs on viewModelScope's default dispatcher. The state is posted first; the flag change
        // after it then restarts the processed-dialog check, which shows nothing while the flag is
        // false.
        viewModelScope.launch {
            appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            updateFlagsCheckDisplayDialogProcessedPayment(isPendingProgramProcessed = false)
        }
    }

    /**
     * Marks the single program as pending and clears the processed flag.
     * @param billingResponse the pending purchase response
     */
    fun onSingleProgramPending(billingResponse: BillingPurchaseResponse) {
        // Posts the pending response, then clears the processed flag, so any processed-payment
        // dialog check is cancelled and restarted as a no-op.
        viewModelScope.launch {
            appEvent.updateStatePendingPayment(
                PendingPurchaseState.Pending(pendingBillingResponse = billingResponse)
            )
            updateFlagsCheckDisplayDialogProcessedPayment(isPendingProgramProcessed = false)
        }
    }

    fun resetNavigationState() {
        // Call after acting on PayWall so the same navigation is not handled again.
        _navigationState.update { PendingPaymentNavigationState.StandBy }
    }

    fun closeDialog() {
        viewModelScope.launch {
            // Writes null under the dialog event key in savedStateHandle, clearing whatever dialog
            // event was stored there.
            savedStateHandle["event-app-custom-dialog"] = null
        }
    }

    fun blockDisplayPaymentDialogFromBg() {
        // Only the allowed flag changes; the processed flag keeps its value through the default
        // argument. The re-check this triggers shows nothing while blocked.
        updateFlagsCheckDisplayDialogProcessedPayment(
            allowedToDisplayDialog = false
        )
    }

    fun allowDisplayPaymentDialogFromBg() {
        // If the processed flag is already true, this re-check can show the processed dialog at
        // once.
        updateFlagsCheckDisplayDialogProcessedPayment(
            allowedToDisplayDialog = true
        )
    }
    //endregion

    //region State Business
    /**
     * Checks the single program purchase state for lite members.
     */
    fun checkSingleProgramPurchase() {
        // Runs on IO because it reads the shared user, the billing query and the DataStore-backed
        // cache.
        viewModelScope.launch(Dispatchers.IO) {
            val user = DataManager.getInstance().currentUser
            // User valid - continue checking
            if (user.isLiteMember) {
                // Only lite members reach the billing query; every other user gets NoPending
                // without any query.
                fetchSingleProgramPurchase()
            } else { // Not lite user
                appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            }
        }
    }

    /**
     * Queries the in-app purchases and handles each query result.
     */
    private suspend fun fetchSingleProgramPurchase() {
        // Each state the flow emits is handled in turn on this coroutine. A failure other than
        // cancellation is logged and replaced by a Failure state, which the handler turns into
        // NoPending.
        billingHelper.fetchPurchases(BillingClient.ProductType.INAPP)
            .catch {
                // A java.util.concurrent.CancellationException is neither logged nor turned into
                // Failure; catch swallows it and the flow simply completes.
                if (it !is CancellationException) {
                    it.printDebugStackTrace()
                    emit(BillingQueryPurchaseState.Failure())
                }
            }.collect {
                handleSingleProgramPurchaseState(queryPurchaseState = it)
            }
    }

    /**
     * Decides the posted state and the dialog from one query result. Outcomes: failure or no
     * single-program purchase gives NoPending; PENDING gives Pending with a dialog; PURCHASED
     * updates the cache, posts Purchased and shows a dialog; any other state is ignored.
     */
    private suspend fun handleSingleProgramPurchaseState(
        queryPurchaseState: BillingQueryPurchaseState
    ) {
        // Any non-Success state, such as the Failure emitted by the catch above, ends here.
        if (queryPurchaseState !is BillingQueryPurchaseState.Success) {
            // Query failed - treat as no pending payment
            appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            return
        }

        val purchasesResult = queryPurchaseState.result
        // Takes the first purchase whose product list contains the single-program id and ignores
        // the rest. Example: purchases [A with ["x"], B with ["x",
        // "com.dranelia.method.singleprogram"]] gives B.
        val singleProgramPurchased = purchasesResult.purchasesList.firstOrNull {
            return@firstOrNull it.products.contains("com.dranelia.method.singleprogram")
        }

        // Retrieve the cached pending program data
        val userPreviousPendingTransaction = pendingDataStore.retrieve().firstOrNull()
        // Not purchase yet
        if (singleProgramPurchased == null) {
            // Clean the data in case we have been processed before
            pendingDataStore.clearCache()
            // The cache is cleared before NoPending is posted, so a later check cannot find stale
            // program data.
            appEvent.updateStatePendingPayment(PendingPurchaseState.NoPending)
            return
        }
        // The purchase state decides both the AppEvent state and which dialog is shown.
        when (singleProgramPurchased.purchaseState) {
            Purchase.PurchaseState.PENDING -> {
                val pendingBillingResponse =
                    BillingPurchaseResponse(purchasesResult.billingResult, singleProgramPurchased)
                appEvent.updateStatePendingPayment(
                    PendingPurchaseState.Pending(pendingBillingResponse = pendingBillingResponse)
                )
                // Show the dialog that the program is being processed
                userPreviousPendingTransaction?.programData?.also {
                    // With cached program data the dialog names the plan and starts a listener
                    // that navigates to the Pay Wall; without it only the generic dialog is shown.
                    showDialogPendingPayment(it)
                } ?: run {
                    showPendingPaymentDialogIfNoData()
                }
            }

            // Time to handle payments
            Purchase.PurchaseState.PURCHASED -> {
                // Store the order id as the purchase token of the cached pending data
                userPreviousPendingTransaction?.also { dataRetrieved ->
                    val updatedReceipt = singleProgramPurchased.orderId
                    // A null or blank order id leaves the cached entry as it was, so
                    // checkToDisplayDialogProcessedPayment keeps seeing the old purchaseToken.
                    if (!updatedReceipt.isNullOrBlank()) {
                        pendingDataStore.cache(
                            dataRetrieved.copy(
                                purchaseToken = updatedReceipt
                            )
                        )
                    }
                }
                // Program already purchased and not process
                // We need to notify the user know his payment has been ready and
                // navigate to Pay wall screen to complete the payment
                val pendingBillingResponse =
                    BillingPurchaseResponse(purchasesResult.billingResult, singleProgramPurchased)
                // Posted after the cache write, so anything reading the store afterwards sees the
                // updated token.
                appEvent.updateStatePendingPayment(
                    PendingPurchaseState.Purchased(pendingBillingResponse = pendingBillingResponse)
                )
                userPreviousPendingTransaction?.programData?.also {
                    // Same choice as the PENDING branch: a named dialog with a listener when
                    // cached data exists, otherwise the generic ready dialog.
                    showDialogPurchasedPayment(it)
                } ?: run {
                    showProcessedPaymentDialogIfNoData()
                }
            }

            else -> {
                // Another state - do nothing
                // For example, UNSPECIFIED_STATE but in theory will never come in here
            }
        }
    }
    //endregion

    //region Processing pending transaction
    private fun showDialogPendingPayment(programData: PayWallProgram) {
        // General message handling
        val dialogMessage = buildString {
            // A plan name of "Yoga" gives "Your Yoga program payment is pending and might be
            // processed in a few minutes.\nPlease open the Pay Wall screen to check it."; a null
            // or blank name falls back to the line without the name.
            programData.planName?.takeIf { it.isNotBlank() }?.let { plan ->
                append(
                    "Your %s program payment is pending and might be processed in a few minutes.".format(plan)
                )
            } ?: run {
                append(
                    "Your program payment is pending and might be processed in a few minutes."
                )
            }
        }.plus("\n").plus("Please open the Pay Wall screen to check it.")

        val dialogTitle = appContext.getString(R.string.pending_payment_title)
        val continueFreeWeek = appContext.getString(R.string.check)
        val dialogTitleIds = "pending"
        // A non-empty bundle, so when it comes back it passes the isEmpty check in
        // setupListenDialogClick.
        val dialogBundle = bundleOf(dialogTitleIds to true)

        showCommonDialog(
            title = dialogTitle,
            titleColor = R.color.primary_title_text_color,
            message = dialogMessage,
            messageColor = R.color.primary_title_text_color,
            btnPositiveName = continueFreeWeek,
            btnPositiveTextColor = R.color.white,
            btnPositiveBackgroundColor = R.color.new_green_primary_view,
            btnNegativeName = appContext.getString(R.string.cancel),
            btnNegativeTextColor = R.color.primary_title_text_color,
            dataBundle = dialogBundle,
            dialogOutsideTouchKey = checkPaymentDialogKey,
            backgroundColor = R.color.colorBackground,
            messageTextAlignment = 4
        )

        // Clean up [_listenDialogBtnClickJob]
        _listenDialogBtnClickJob?.cancelSafeIfRunning()
        // Cancelling first keeps a single collector on the key; the new listener carries this
        // dialog's programData into the PayWall state.
        _listenDialogBtnClickJob = viewModelScope.launchOnIO {
            setupListenDialogClick(key = checkPaymentDialogKey, singleProgramData = programData)
        }
    }

    /**
     * Waits for the dialog result stored under [key] and navigates to the Pay Wall
     * with [singleProgramData] once a non-empty result arrives.
     */
    private suspend fun setupListenDialogClick(
        key: String,
        singleProgramData: PayWallProgram
    ) {
        // The empty initial Bundle means the first value collected is ignored until the dialog
        // writes a real result.
        val dialogBackValueFlow = savedStateHandle.getStateFlow<Bundle>(
            key = key,
            initialValue = bundleOf()
        )
        // Collecting a StateFlow never completes, so this suspends until the job that launched it
        // is cancelled.
        dialogBackValueFlow.collect {
            if (!it.isEmpty) {
                // The key is removed before the PayWall state is set, so the stored result does
                // not stay in saved state.
                savedStateHandle.remove<Bundle>(key)
                _navigationState.update {
                    // Any non-empty Bundle triggers navigation; its contents are not read.
                    PendingPaymentNavigationState.PayWall(
                        data = singleProgramData
                    )
                }
            }
        }
    }

    /**
     * Ready dialog for a PURCHASED purchase that has cached program data; it uses
     * checkPaymentDialogKey and restarts the shared listener job.
     */
    private fun showDialogPurchasedPayment(pendingProgram: PayWallProgram) {
        // A null or blank plan name leaves this buildString empty, and takeIf then picks the
        // generic text. Example: planName "Core" gives "Your Core program is ready! You can now
        // complete it and get started."
        val dialogMessage = buildString {
            pendingProgram.planName?.takeIf { it.isNotBlank() }?.let { name ->
                append(
                    "Your %s program is ready! You can now complete it and get started.".format(name)
                )
            }
        }.takeIf { !it.isNullOrBlank() } ?: buildString {
            append("Your program is ready! ")
            append("You can now complete it and get started.")
        }

        val dialogTitle = appContext.getString(R.string.pending_payment_title)
        val continueFreeWeek =
            appContext.getString(R.string.complete)

        // Same non-empty "pending" bundle as the pending dialog, so a click is handled the same
        // way.
        val dialogBundle = bundleOf("pending" to true)
        showCommonDialog(
            title = dialogTitle,
            titleColor = R.color.primary_title_text_color,
            message = dialogMessage,
            messageColor = R.color.primary_title_text_color,
            btnPositiveName = continueFreeWeek,
            btnPositiveTextColor = R.color.white,
            btnPositiveBackgroundColor = R.color.new_green_primary_view,
            btnNegativeName = appContext.getString(R.string.cancel),
            btnNegativeTextColor = R.color.primary_title_text_color,
            dataBundle = dialogBundle,
            dialogOutsideTouchKey = checkPaymentDialogKey,
            backgroundColor = R.color.colorBackground,
            messageTextAlignment = 4
        )

        // Clean up [_listenDialogBtnClickJob]
        _listenDialogBtnClickJob?.cancelSafeIfRunning()
        // Replaces the listener of any earlier dialog, so navigation uses this pendingProgram.
        _listenDialogBtnClickJob = viewModelScope.launchOnIO {
            setupListenDialogClick(
                key = checkPaymentDialogKey,
                singleProgramData = pendingProgram
            )
        }
    }
    //endregion

    /**
     * Handles purchase updates of the single program from the billing client.
     */
    private fun onSingleProgramPurchaseUpdated(
        billingResult: BillingResult,
        purchase: Purchase?
    ) {
        // Ignore purchases cancelled by the user
        if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) return
        // Moved to IO because appEvent and the flag re-check run from here; a null purchase does
        // nothing.
        viewModelScope.launch(Dispatchers.IO) {
            purchase?.also {
                // Updates for other products are ignored; the null-safe call also covers a null
                // product list.
                if (it.products?.contains("com.dranelia.method.singleprogram") == true) {
                    // PURCHASED and unacknowledged gives true; PENDING, or an already acknowledged
                    // purchase, gives false and clears the processed flag.
                    val needAcknowledged =
                        (it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged)
                    val pendingBillingResponse = BillingPurchaseResponse(billingResult, it)
                    // Purchased is posted for any single-program update that gets this far,
                    // whatever its purchaseState.
                    appEvent.updateStatePendingPayment(
                        PendingPurchaseState.Purchased(
                            pendingBillingResponse = pendingBillingResponse
                        )
                    )
                    // Sets only the processed flag; allowedToDisplayDialog keeps its value through
                    // the default.
                    updateFlagsCheckDisplayDialogProcessedPayment(
                        isPendingProgramProcessed = needAcknowledged
                    )
                }
            }
        }
    }

    //region Check Payment Handler
    /**
     * @param allowedToDisplayDialog whether the processed payment dialog may be shown
     * @param isPendingProgramProcessed whether the pending transaction has been processed
     * and needs the user to complete it
     */
    private fun updateFlagsCheckDisplayDialogProcessedPayment(
        allowedToDisplayDialog: Boolean = _allowedToDisplayDialog,
        isPendingProgramProcessed: Boolean = _isPendingProgramProcessed
    ) {
        // Both fields are written before the re-check starts, so the new job reads the pair as set
        // by this call.
        _allowedToDisplayDialog = allowedToDisplayDialog
        _isPendingProgramProcessed = isPendingProgramProcessed
        // Re-check on every flag change
        checkToDisplayDialogProcessedPayment()
    }

    /**
     * Cancelling and relaunching on each flag change means only the latest flag pair decides
     * whether the dialog appears.
     */
    private fun checkToDisplayDialogProcessedPayment() {
        // Cancel the current checking here
        _checkDisplayDialogProcessedPaymentJob.cancelSafeIfRunning()
        // The flags are read inside the job, so they are checked with the values they hold when it
        // runs.
        _checkDisplayDialogProcessedPaymentJob = viewModelScope.launchOnDefault {
            // Only show when allowed and the pending program has been processed
            if (_allowedToDisplayDialog && _isPendingProgramProcessed) {
                // Reads the current cached entry once; this job does not watch later changes to
                // the cache.
                val singlePlanData = pendingDataStore.retrieve().firstOrNull()
                val preNoAckToken = singlePlanData?.purchaseToken
                val preMappedPaywallProgram = singlePlanData?.programData
                // The named dialog needs a cached entry and a program with at least one plan id; a
                // non-blank token is then also required before anything shows.
                if (singlePlanData != null && preMappedPaywallProgram?.planIds?.isNotEmpty() == true) {
                    val dialogMessage = buildString {
                        append(appContext.getString(R.string.your_payment_was_processed_can_complete_now_and_start_your_program))
                    }

                    // The token is the order id stored by the PURCHASED branch of the query
                    // handler; without it no dialog appears here.
                    if (!preNoAckToken.isNullOrBlank()) {
                        val dialogTitle = appContext.getString(R.string.pending_payment_title)
                        val continueFreeWeek =
                            appContext.getString(R.string.complete)

                        // Non-empty, so the listener below treats the result as a click.
                        val dialogBundle = bundleOf("complete" to true)

                        // Uses detectPurchasedPaymentKey, so only the listener started below
                        // reacts to this dialog, not the one on checkPaymentDialogKey.
                        showCommonDialog(
                            title = dialogTitle,
                            titleColor = R.color.primary_title_text_color,
                            message = dialogMessage,
                            messageColor = R.color.primary_title_text_color,
                            btnPositiveName = continueFreeWeek,
                            btnPositiveTextColor = R.color.white,
                            btnPositiveBackgroundColor = R.color.new_green_primary_view,
                            btnNegativeName = appContext.getString(R.string.cancel),
                            btnNegativeTextColor = R.color.primary_title_text_color,
                            dataBundle = dialogBundle,
                            dialogOutsideTouchKey = detectPurchasedPaymentKey,
                            backgroundColor = R.color.colorBackground,
                            messageTextAlignment = 4
                        )

                        // Suspends inside this check job; the next flag change cancels the job
                        // and, with it, this listener.
                        setupListenDialogClick(
                            key = detectPurchasedPaymentKey,
                            singleProgramData = preMappedPaywallProgram
                        )
                    }
                } else {
                    // No mapped program data - show the generic processed payment dialog
                    if (singlePlanData != null && !preNoAckToken.isNullOrBlank())
                        // Reached when there is no cached entry or its program has no plan ids; a
                        // generic dialog shows only if an entry with a non-blank token exists, so
                        // with no cached entry nothing is shown.
                        showProcessedPaymentDialogIfNoData()
                }
            }
        }
    }
    //endregion
    //endregion

}
