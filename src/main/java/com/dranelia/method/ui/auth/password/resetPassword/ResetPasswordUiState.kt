/*
 * States of one reset request; the Error message may be null when the failure carries none.
 */
package com.dranelia.method.ui.auth.password.resetPassword

sealed class ResetPasswordUiState {
    object StandBy : ResetPasswordUiState()
    object Loading : ResetPasswordUiState()
    data class Error(val message: String?) : ResetPasswordUiState()
    object Success : ResetPasswordUiState()
}
