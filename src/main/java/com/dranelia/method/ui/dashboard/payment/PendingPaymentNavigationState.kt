/*
 * Sealed states for pending-payment navigation: idle, a paywall carrying an optional program, or
 * subscription management.
 */
package com.dranelia.method.ui.dashboard.payment

import com.dranelia.method.model.payment.PayWallProgram

sealed class PendingPaymentNavigationState {
    object StandBy : PendingPaymentNavigationState()
    data class PayWall(val pendingProgram: PayWallProgram?) : PendingPaymentNavigationState()
    object ManageSubscription : PendingPaymentNavigationState()
}
