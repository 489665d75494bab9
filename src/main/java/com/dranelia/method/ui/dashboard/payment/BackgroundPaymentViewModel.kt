package com.dranelia.method.ui.dashboard.payment

/**
 * Key text equals the constant's own name.
 */
private const val CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER = "CACHE_DISPLAYED_UNHANDLED_SUBSCRIPTION_DIALOG_COUNTER"
