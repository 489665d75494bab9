/*
 * Holds a button label and enabled flag, defaulting to empty and disabled.
 */
package com.dranelia.method.ui.subscription.model

data class PayWallSubmitButton(
    val text: String = "",
    val enabled: Boolean = false
)
