/*
 * Holds the check-email screen's state: resend availability, countdown text, loading flag and
 * error flags.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail.uimodel

data class CheckEmailUiState(
    val enableResend: Boolean = false,
    val countdownTimeDisplay: String = "",
    val isLoading: Boolean = false,
    val isApiError: Boolean = false,
    val isNetWorkError: Boolean = false,
    val errorMessage: String? = null
)
