package com.dranelia.method.ui.subscription.model

/**
 * Represent purchase handle state, what is current ongoing handle type
 */
object PurchaseHandleState {
    /**
     * IDLE means nothing is being handled; the others name the ongoing purchase type.
     */
    const val IDLE = 0
    const val PROCESSING_SUBSCRIPTION = 1
    const val PROCESSING_SINGLE_PROGRAM = 2
}
