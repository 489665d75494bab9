/*
 * Flow collector for one token-upload attempt; it reports success through a shared retry flag.
 */
package com.dranelia.method.ui.dashboard.payment

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.payment.PurchaseTokenData
import com.dranelia.method.utils.isNotStoreVersion
import kotlin.jvm.internal.Ref
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class PurchasedSubTokensCollector(
    val model: BackgroundPaymentViewModel,
    val shouldRetry: Ref.BooleanRef,
    val attemptCount: Int,
    val debugPurchaseTokens: ImmutableList<PurchaseTokenData>,
) : FlowCollector<ApiState<Unit>> {
    /**
     * A Success reopens the token gate and clears shouldRetry, a mutable holder shared with the
     * creator, so the caller sees the change after collection.
     */
    override suspend fun emit(value: ApiState<Unit>) {
        if (value is ApiState.Success) {
            model.mustUpdatePurchaseTokens.set(true)
            shouldRetry.element = false
        }

        model.run {
            // Only non-store builds record the response in the debug state, and only on attempt 3.
            if (isNotStoreVersion() && attemptCount == 3) {
                lazyDebugEvent.get()._debugState.update {
                    it.copy(
                        purchaseTokens = debugPurchaseTokens,
                        updatePurchaseTokensState = value
                    )
                }
            }
        }
    }
}
