/*
 * Holds subscription screen UI state; each field defaults to false or an empty string, so
 * SubscriptionUiState() gives a blank starting state.
 */
package com.dranelia.method.ui.subscription.model

data class SubscriptionUiState(
    val moveBack: Boolean = false,
    val failureMessage: String = "",
    val purchasePlan: String = "",
    val showLoading: Boolean = false,
    val moveToTermsAndConditions: Boolean = false,
    val isMinimizedWorkoutVisible: Boolean = false,
)
