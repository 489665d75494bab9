/*
 * Sends a password-reset request for an email to one of two backends and reports its progress
 * through uiState as StandBy, Loading, EndSubmit or Error. Only the two private request paths
 * write the state, and the screen reads the read-only view. The callback path sets Loading itself.
 * The other path collects a flow on the IO dispatcher and maps each ApiState one to one onto a UI
 * state. Both paths end in EndSubmit carrying the submitted email, not data from the response.
 */
package com.dranelia.method.ui.auth.password

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.api.ApiClient
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ForgotPasswordViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker){

    /**
     * Starts at StandBy, so collectors see it until one of the request paths writes a new value.
     */
    private val _uiState = MutableStateFlow<ForgotPasswordUiState>(ForgotPasswordUiState.StandBy)
    val uiState: StateFlow<ForgotPasswordUiState> = _uiState.asStateFlow()

    // The first callback serves the .NET backend, the second the PHP one.
    fun submitEmail(email: String) {
        // Both paths go to ApiSwitcher.selectApi as lambdas, and neither is called directly from
        // here.
        ApiSwitcher.selectApi(
            { callApiForgotPasswordDotNet(email) },
            { callApiForgotPasswordPhp(email) },
        )
    }

    private fun callApiForgotPasswordPhp(email: String) {
        // Set before the request so that collectors see Loading while the callback is pending.
        _uiState.value = ForgotPasswordUiState.Loading

        ApiClient.forgotPassword(email, object : ApiClient.ApiRequestCallback {
            override fun onResponse(apiResponse: ApiResponse?) {
                // The response is not read, so even a null apiResponse counts as success.
                _uiState.value = ForgotPasswordUiState.EndSubmit(email)
            }

            override fun onFailure(httpStatus: Int?, errCode: Int?, message: String?, response: ApiResponse?) {
                // A null message becomes an empty string because Error takes a non-null String.
                _uiState.value = ForgotPasswordUiState.Error(message ?: "")
            }
        })
    }

    private fun callApiForgotPasswordDotNet(email: String) {
        // MutableStateFlow accepts value writes from any thread, so this coroutine does not switch
        // back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(forgotPasswordUseCase.forgotPasswordDotNet(email))
                .catchExceptionV2 { exception ->
                    _uiState.value = ForgotPasswordUiState.Error(exception.message)
                }
                .collect {
                    // Here Loading comes from the handler's flow rather than being set before the
                    // call.
                    when (it) {
                        is ApiState.Loading -> _uiState.value = ForgotPasswordUiState.Loading
                        is ApiState.Error -> _uiState.value = ForgotPasswordUiState.Error(it.message)
                        is ApiState.Success -> _uiState.value = ForgotPasswordUiState.EndSubmit(email)
                    }
                }

        }
    }


}
