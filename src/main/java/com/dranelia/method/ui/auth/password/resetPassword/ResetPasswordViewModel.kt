/*
 * Holds the reset outcome in a StateFlow that the fragment observes and only this class writes.
 * Each request passes two lambdas, one per API client, to ApiSwitcher.selectApi, and the new
 * password goes to whichever runs. Both callbacks map results the same way: a response becomes
 * Success, and a failure becomes Error with its message.
 */
package com.dranelia.method.ui.auth.password.resetPassword

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.DotNetApiClient
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class ResetPasswordViewModel @Inject constructor(
) : ViewModel() {

    /**
     * Starts at StandBy so that a new collector sees no outcome before any request is made.
     */
    private val _uiState = MutableStateFlow<ResetPasswordUiState>(ResetPasswordUiState.StandBy)
    val uiState: StateFlow<ResetPasswordUiState> = _uiState.asStateFlow()

    fun callResetPasswordApi(password: String){
        // A StateFlow ignores a value equal to the one it holds, so resetting first lets a retry
        // that ends in Success again, or in an Error with the same message, reach collectors as a
        // change.
        _uiState.value = ResetPasswordUiState.StandBy
        ApiSwitcher.selectApi(
            {
                DotNetApiClient.updateNewPassword(
                    newPassword = password,
                    apiRequestCallback = object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            // Any onResponse counts as success and the response body is ignored.
                            _uiState.update { ResetPasswordUiState.Success }
                        }

                        override fun onFailure(
                            errorCode: Int?,
                            errCode: Int?,
                            message: String?,
                            response: ApiResponse?,
                        ) {
                            // Only the message is kept and the error codes are dropped.
                            _uiState.update { ResetPasswordUiState.Error(message) } // Pass the message
                        }
                    }
                )
            },
            {
                // Mirrors the first branch: any response counts as success, and failures keep only
                // the message.
                ApiClient.setPassword(
                    newPassword = password,
                    apiRequestCallback = object : ApiClient.ApiRequestCallback {
                        override fun onResponse(response: ApiResponse?) {
                            _uiState.update { ResetPasswordUiState.Success }
                        }

                        override fun onFailure(
                            errorCode: Int?,
                            errCode: Int?,
                            message: String?,
                            response: ApiResponse?,
                        ) {
                            // The message may be null, and it is passed on unchanged for the
                            // fragment to show.
                            _uiState.update { ResetPasswordUiState.Error(message) } // Pass the message
                        }
                    }
                )
            }
        )
    }
}
