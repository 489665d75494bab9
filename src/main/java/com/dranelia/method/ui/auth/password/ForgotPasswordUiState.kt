/*
 * States of a forgot-password request: idle, loading, submitted with email, or failed with
 * message.
 */
package com.dranelia.method.ui.auth.password

sealed class ForgotPasswordUiState {
    object StandBy : ForgotPasswordUiState()
    object Loading : ForgotPasswordUiState()
    data class EndSubmit(val email: String) : ForgotPasswordUiState()
    data class Error(val message: String) : ForgotPasswordUiState()
}
