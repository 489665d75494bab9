/*
 * Immutable paywall text triple; every field defaults to empty.
 */
package com.dranelia.method.ui.subscription.model

data class PayWallHeadingData(
    val heading: String = "",
    val subHeading: String = "",
    val description: String = ""
)
