/*
 * Closed set of two paywall dialog states, ExitConfirmation and Invisibility.
 */
package com.dranelia.method.ui.subscription.model

sealed class PayWallDialogState {
    data object ExitConfirmation : PayWallDialogState()

    data object Invisibility : PayWallDialogState()
}
