/*
 * Passes each settled pending-payment state to setupPendingPaymentAndConfig and skips Loading.
 * Because that call suspends while config is collected, the next state waits for it.
 */
package com.dranelia.method.ui.subscription

import com.dranelia.method.ui.dashboard.payment.PendingPurchaseState

import kotlinx.coroutines.flow.FlowCollector

internal class UpdateUiByArgsCollector(private val model: PayWallViewModel) : FlowCollector<PendingPurchaseState> {
    override suspend fun emit(value: PendingPurchaseState) {
        when (value) {
            is PendingPurchaseState.Loading -> Unit
            else -> model.setupPendingPaymentAndConfig(value)
        }
    }
}
