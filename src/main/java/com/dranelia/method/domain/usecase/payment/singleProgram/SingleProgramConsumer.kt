/*
 * Turns a Google Play Billing purchase result for a single program into a stream of
 * SingleProgramConsumeProcess states. Each result that is not a user cancel is held in an
 * in-memory cache. It is then checked against purchase data kept in PendingSingleProgramStore and
 * ends as a consume, a request for the user to pick a program, or an error. processIfReady must be
 * collected first to switch the processing flag on; until then onBillingClientUpdated only caches
 * the result and emits StandBy. Consume steps run through BillingHelper and pass through
 * mapAndCatchException, which on success clears both the stored pending data and the cache.
 */
package com.dranelia.method.domain.usecase.payment.singleProgram

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.data.remote.model.payment.SingleProgramConsumeProcess
import com.dranelia.method.data.remote.model.payment.SingleProgramConsumeProcess.CheckAndConsumeProcess
import com.dranelia.method.model.payment.PayWallProgram
import com.dranelia.method.ui.subscription.model.AppPurchaseData
import com.dranelia.method.ui.subscription.model.BillingPurchaseResponse
import com.dranelia.method.utils.BillingHelper
import com.dranelia.method.utils.billing.model.BillingProductProcessStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * pendingDataStore is read once per processing pass through its first emitted value, and cleared
 * after any Success status.
 */
class SingleProgramConsumer(private val pendingDataStore: PendingSingleProgramStore) {

    /**
     * Holds the latest non-cancelled billing result. setUpPendingProgram,
     * cacheBillingPurchaseIfAvailable and onBillingClientUpdated set it, and it is reset to null
     * only after a Success status, so a later processIfReady emits StandBy.
     */
    private var singleProgramBillingPurchaseCache: BillingPurchaseResponse? = null
    /**
     * Starts false; processIfReady sets it when its flow begins collection and
     * setFlagDisableProcess clears it. While it is false, onBillingClientUpdated stores the result
     * without processing it.
     */
    private val processEnabled = AtomicBoolean(false)

    /**
     * Replaces any cached result unconditionally, unlike cacheBillingPurchaseIfAvailable, which
     * skips user cancels.
     */
    fun setUpPendingProgram(singleProgramBillingPurchaseCache: BillingPurchaseResponse) {
        this.singleProgramBillingPurchaseCache = singleProgramBillingPurchaseCache
    }

    fun processIfReady(
        currentSingleProgram: PayWallProgram?, pendingSingleProgram: PayWallProgram?, //may be null
    ): Flow<SingleProgramConsumeProcess> {
        return flow {
            // onStart has already set the flag at this point, so even a StandBy here lets later
            // billing updates be processed at once.
            if (singleProgramBillingPurchaseCache == null) {
                emit(SingleProgramConsumeProcess.StandBy)
                return@flow
            }
            // RetrievingCache reaches the collector before the store read in
            // processPurchaseFromCache begins.
            emit(SingleProgramConsumeProcess.RetrievingCache)
            processPurchaseFromCache(
                collector = this,
                currentSingleProgram = currentSingleProgram,
                singleProgramFromPendingData = pendingSingleProgram,
            )
        }.onStart { setFlagEnableProcess() }
    }

    fun onBillingClientUpdated(
        billingResult: BillingResult,
        purchase: Purchase? = null,
        currentSingleProgram: PayWallProgram? = null, //may be null
        pendingSingleProgram: PayWallProgram?, //may be null
    ): Flow<SingleProgramConsumeProcess> {
        return flow {
            // A USER_CANCELED response yields null here and leaves the existing cache untouched;
            // any other code, including errors, is cached.
            val purchaseResult = filterBillingPurchaseData(billingResult, purchase)
            when {
                purchaseResult == null -> emit(SingleProgramConsumeProcess.StandBy)
                // Processing runs only after processIfReady has been collected and
                // setFlagDisableProcess has not been called since; otherwise the result waits in
                // the cache for the next processIfReady.
                processEnabled.get() -> {
                    singleProgramBillingPurchaseCache = purchaseResult
                    processPurchaseFromCache(
                        collector = this,
                        currentSingleProgram = currentSingleProgram,
                        singleProgramFromPendingData = pendingSingleProgram
                    )
                }

                else -> {
                    singleProgramBillingPurchaseCache = purchaseResult
                    emit(SingleProgramConsumeProcess.StandBy)
                }
            }
        }
    }

    fun consumePendingPayment(
        purchaseToken: String,
        orderId: String,
        packageName: String,
        singleProgram: PayWallProgram,
    ): Flow<SingleProgramConsumeProcess> {
        val consumePurchaseFlow = flow<BillingProductProcessStatus> {
            // BillingHelper emits its statuses straight into this flow's collector; a blank
            // package name falls back to a fixed literal.
            BillingHelper.getInstance().consumeProductPurchase(this, purchaseToken, orderId, packageName.ifBlank { "dranelia.method.com" })
        }
        return consumePurchaseFlow.mapAndCatchException(singleProgram)
    }

    /**
     * True only when both programs are non-null and share at least one plan id. For example, plan
     * ids [a, b] and [b, c] match, while a null program or null or empty plan ids never match.
     */
    private fun areProgramsMatched(p1: PayWallProgram?, p2: PayWallProgram?): Boolean {
        return p1?.planIds?.any { p2?.planIds?.contains(it) == true } == true
    }

    private suspend fun processPurchaseFromCache(
        collector: FlowCollector<SingleProgramConsumeProcess>,
        currentSingleProgram: PayWallProgram?,
        singleProgramFromPendingData: PayWallProgram?,
    ) {
        val purchaseResult = singleProgramBillingPurchaseCache
        // Only the first value of the store's flow is read; an empty flow gives null, which the
        // branches below treat as having no stored token.
        val pendingData = pendingDataStore.retrieve().firstOrNull()
        val isPurchasedAlready = purchaseResult?.billingResult?.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED
        // True for a purchase in PURCHASED state whose isAcknowledged is false; a null cache or
        // purchase gives false.
        val isAlreadyAcknowledgedTransaction =
            purchaseResult?.purchase?.let { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged } ?: false

        // The pending program argument takes priority over the current one; if both are null, the
        // singleProgram == null branch below emits an error.
        val singleProgram = singleProgramFromPendingData ?: currentSingleProgram
        val orderId = purchaseResult?.purchase?.orderId.orEmpty()
        // Branch order matters: owned-item cases come first, then the null checks, so the final
        // else can pass purchaseResult and singleProgram as non-null through smart casts.
        when {
            // Already owned on Google Play: complete it from the stored pending purchase data
            isPurchasedAlready && !pendingData?.purchaseToken.isNullOrBlank() -> {
                when {
                    // The stored and current programs both have plan ids but share none, so the
                    // user must pick which one the owned purchase completes. The stored order id
                    // falls back to the purchase's own, and a blank stored package falls back to a
                    // fixed literal.
                    !areProgramsMatched(pendingData?.programData, currentSingleProgram) &&
                            !pendingData?.programData?.planIds.isNullOrEmpty() &&
                            !currentSingleProgram?.planIds.isNullOrEmpty() -> {
                        val appPurchaseData = AppPurchaseData(
                            orderId = pendingData?.orderId.ifNullOrBlank { orderId },
                            purchaseToken = pendingData?.purchaseToken.orEmpty(),
                            packageName = pendingData?.packageName.ifNullOrBlank { "com.dranelia.method" },
                        )
                        collector.emit(
                            value = SingleProgramConsumeProcess.RequireUserChooseProgramToCompletePendingPayment(
                                pendingSingleProgram = requireNotNull(pendingData?.programData),
                                currentSingleProgram = requireNotNull(currentSingleProgram),
                                consumedPurchase = appPurchaseData
                            )
                        )
                    }
                    // A shared plan id means the stored purchase belongs to the program on screen.
                    // It is consumed with the stored token, order id and package, and every
                    // resulting state is forwarded to this collector.
                    areProgramsMatched(pendingData?.programData, currentSingleProgram) -> {
                        consumePendingPayment(
                            purchaseToken = pendingData?.purchaseToken.orEmpty(),
                            orderId = pendingData?.orderId.orEmpty(),
                            packageName = pendingData?.packageName.orEmpty(),
                            singleProgram = requireNotNull(pendingData?.programData)
                        ).collect(collector::emit)
                    }
                    // Reached when the stored program is missing or has no plan ids but the
                    // current one has some; the user is told the owned purchase will complete the
                    // current program.
                    !currentSingleProgram?.planIds.isNullOrEmpty() -> {
                        val appPurchaseData = AppPurchaseData(
                            orderId = pendingData?.orderId.ifNullOrBlank { orderId },
                            purchaseToken = pendingData?.purchaseToken.orEmpty(),
                            packageName = pendingData?.packageName.ifNullOrBlank { "com.dranelia.method" },
                        )
                        collector.emit(
                            value = SingleProgramConsumeProcess.NotifyUserCompletePendingProgram(
                                singleProgram = requireNotNull(currentSingleProgram),
                                consumedPurchase = appPurchaseData
                            )
                        )
                    }
                    else -> collector.emit(
                        value = SingleProgramConsumeProcess.Error(
                            errorMsg = "We received your transaction data but could not complete your payment due to a technical issue.\n" +
                                    "\\nPlease exit the screen and then reopen it again, thank you!\n" +
                                    "\\nIf the issue persists, please contact us for help."
                        )
                    )
                }
            }
            // The item is owned on Google Play but no stored token exists to consume it, so this
            // pass can only report an error.
            isPurchasedAlready -> {
                collector.emit(
                    value = SingleProgramConsumeProcess.Error(
                        errorMsg = "We're very sorry! \n" +
                                "It seems like Google has processed your purchase but we could not receive available data to complete the process. \n" +
                                "Please contact us for help!"
                    )
                )
            }
            // Reached only when no cache exists, for example after mapAndCatchException cleared it
            // on an earlier success.
            purchaseResult == null -> {
                collector.emit(
                    value = SingleProgramConsumeProcess.Error(
                        errorMsg = "We're very sorry! \n" +
                                "We could not receive available data to complete your transaction. \n" +
                                "Please check your network connection, the Google Play Store app and contact us for help if needed!"
                    )
                )
            }
            singleProgram == null-> {
                collector.emit(
                    value = SingleProgramConsumeProcess.Error(
                        errorMsg = "We're very sorry!\n" +
                                "We encountered some technical issues so can not complete your transaction.\n" +
                                "Please re-open the screen to retry or contact us for help!"
                    )
                )
            }
            // A purchased, unacknowledged transaction whose pending and current programs both have
            // plan ids with no overlap asks the user to choose. pendingData may be null here,
            // which gives an empty token and the purchase's own order id.
            isAlreadyAcknowledgedTransaction && !singleProgramFromPendingData?.planIds.isNullOrEmpty() &&
                    !currentSingleProgram?.planIds.isNullOrEmpty() &&
                    !areProgramsMatched(currentSingleProgram, singleProgramFromPendingData)-> {
                val appPurchaseData = AppPurchaseData(
                    orderId = pendingData?.orderId.ifNullOrBlank { orderId },
                    purchaseToken = pendingData?.purchaseToken.orEmpty(),
                    packageName = pendingData?.packageName.ifNullOrBlank { "com.dranelia.method" },
                )
                collector.emit(
                    value = SingleProgramConsumeProcess.RequireUserChooseProgramToCompletePendingPayment(
                        pendingSingleProgram = requireNotNull(singleProgramFromPendingData),
                        currentSingleProgram = requireNotNull(currentSingleProgram),
                        consumedPurchase = appPurchaseData
                    )
                )
            }
            else -> checkBillingResponseAndConsumePurchase(
                collector = collector,
                purchaseResult = purchaseResult,
                singleProgram = singleProgram
            )
        }
    }

    private suspend fun checkBillingResponseAndConsumePurchase(
        collector: FlowCollector<SingleProgramConsumeProcess>,
        purchaseResult: BillingPurchaseResponse,
        singleProgram: PayWallProgram,
    ) {
        // The string tag, billing result and purchase go to BillingHelper, which returns a status
        // flow that is mapped to this program.
        val checkProcess = BillingHelper.getInstance().checkBillingResponseAndConsumePurchase(
            "com.dranelia.method.singleprogram",
            purchaseResult.billingResult,
            purchaseResult.purchase
        )
        checkProcess.mapAndCatchException(singleProgram = singleProgram).collect(collector::emit)
    }

    /**
     * Called only from processIfReady's onStart, so the flag turns on as soon as that flow is
     * collected.
     */
    private fun setFlagEnableProcess() = processEnabled.set(true)

    fun setFlagDisableProcess() = processEnabled.set(false)

    fun cacheBillingPurchaseIfAvailable(billingResult: BillingResult, purchase: Purchase?) {
        // User cancels return early, so a previously cached result survives a cancelled retry.
        val purchaseResult = filterBillingPurchaseData(billingResult, purchase) ?: return
        singleProgramBillingPurchaseCache = purchaseResult
    }

    private fun filterBillingPurchaseData(billingResult: BillingResult, purchase: Purchase?): BillingPurchaseResponse? {
        return when (billingResult.responseCode) {
            BillingResponseCode.USER_CANCELED -> null
            else -> BillingPurchaseResponse(billingResult, purchase)
        }
    }

    /**
     * Each status is passed through as a CheckAndConsumeProcess with the given program. On
     * Success, the stored pending data and the in-memory cache are cleared before the status is
     * emitted, so a collector reacting to Success already sees both empty.
     */
    private fun Flow<BillingProductProcessStatus>.mapAndCatchException(singleProgram: PayWallProgram): Flow<CheckAndConsumeProcess> {
        return flow {
            collect { checkingProcess ->
                if (checkingProcess is BillingProductProcessStatus.Success) {
                    pendingDataStore.clearCache()
                    singleProgramBillingPurchaseCache = null
                }
                emit(
                    value = CheckAndConsumeProcess(
                        singleProgram = singleProgram, processState = checkingProcess
                    )
                )
            }
        }.catch { e ->
            if (e !is CancellationException) {
                // Any upstream exception other than cancellation becomes one CheckingError
                // carrying its message, or an empty string, and the flow then completes; a
                // cancellation ends it with no emission.
                emit(
                    value = CheckAndConsumeProcess(
                        singleProgram = singleProgram, processState = BillingProductProcessStatus.CheckingError(message = e.message.orEmpty())
                    )
                )
            }
        }
    }
}
