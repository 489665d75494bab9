/*
 * Drives a check-email screen by publishing one CheckEmailUiState through uiState and running a
 * 60-second resend countdown from the moment the view model is created. A resend request goes
 * through ApiSwitcher, which picks one of two request paths; both set the loading and error flags
 * in the same state, and a success restarts the countdown on the main thread. Besides the state
 * flow, the only mutable state is the countdown timer, which each restart replaces and onCleared
 * cancels.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.onMain
import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.auth.password.v2.checkemail.uimodel.CheckEmailUiState
import com.dranelia.method.ui.base.BaseAppViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Also the length of every countdown, so resend stays disabled this long after creation and after
 * each successful send.
 */
private const val RESEND_PENDING_TIME_IN_MILLIS = 60000L // 60 seconds

/**
 * Minutes are unpadded and seconds are padded to two digits, so 65 seconds shows as "(1:05)".
 */
private const val COUNTDOWN_TIME_DISPLAY_FORMAT = "(%d:%02d)"

@HiltViewModel
class CheckEmailViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val apiHandler: ApiHandlerUseCaseV2
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    private val _uiState = MutableStateFlow(CheckEmailUiState())
    val uiState: StateFlow<CheckEmailUiState> = _uiState.asStateFlow()

    /**
     * Kept so that a restart can cancel the running countdown; it is null once a countdown has
     * finished or been cleared.
     */
    private var countdownTimer: CountDownTimer? = null

    init {
        startCountdown()
    }

    fun resendForgotPassword(email: String?) {
        // A null email does nothing: no request is made and the state is unchanged.
        email ?: return
        callApiForgotPassword(email = email)
    }

    fun hideErrorDialog() {
        // This also closes the no-internet dialog, so one call dismisses either kind of dialog.
        _uiState.update {
            it.copy(
                isApiError = false,
                isNetWorkError = false,
                errorMessage = null
            )
        }
    }

    private fun callApiForgotPassword(email: String) {
        ApiSwitcher.selectApi(
            { callApiForgotPasswordDotNet(email) },
            { callApiForgotPasswordPhp(email) }
        )
    }

    private fun callApiForgotPasswordPhp(email: String) {
        callFlowApi(
            onRequest = {
                forgotPasswordUseCase.forgotPassword(email)
            },
            onSuccess = {
                onMain {
                    // CountDownTimer delivers its ticks through a Handler bound to the Looper of
                    // the thread that creates it, so it must be started on the main thread.
                    startCountdown()
                }
            },
            onFail = { apiError ->
                _uiState.update { it.copy(isApiError = true, errorMessage = apiError.validMessage) }
            },
            onShowLoading = { _uiState.update { it.copy(isLoading = true) } },
            onHideLoading = { _uiState.update { it.copy(isLoading = false) } }
        ) {
            // The trailing lambda only raises the network-error flag, and hideErrorDialog clears
            // it.
            _uiState.update { it.copy(isNetWorkError = true) }
        }
    }

    private fun callApiForgotPasswordDotNet(email: String) {
        // The request runs on the IO dispatcher, and MutableStateFlow.update applies each change
        // atomically, so the state can be written from this thread.
        viewModelScope.launch(Dispatchers.IO) {
            apiHandler.handleRequest(forgotPasswordUseCase.forgotPasswordDotNet(email))
                .catchExceptionV2 { error ->
                    _uiState.update { 
                        it.copy(
                            isLoading = false,
                            isApiError = true,
                            errorMessage = error.message
                        ) 
                    }
                }
                .collect { state ->
                    when (state) {
                        is ApiState.Loading -> {
                            _uiState.update { it.copy(isLoading = true) }
                        }
                        is ApiState.Success -> {
                            _uiState.update { it.copy(isLoading = false) }
                            // Switches to the main thread for the same Looper reason as the other
                            // success path.
                            onMain {
                                startCountdown()
                            }
                        }
                        is ApiState.Error -> {
                            _uiState.update { 
                                it.copy(
                                    isLoading = false,
                                    isApiError = true,
                                    errorMessage = state.message
                                ) 
                            }
                        }
                    }
                }
        }
    }

    private fun startCountdown() {
        // Cancelling first keeps two timers from writing to countdownTimeDisplay at once, and
        // every restart begins again at the full 60 seconds.
        countdownTimer?.cancel()
        // Ticks arrive about once a second, and each one disables resend and refreshes the
        // displayed time.
        countdownTimer = object : CountDownTimer(RESEND_PENDING_TIME_IN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _uiState.update {
                    it.copy(
                        enableResend = false,
                        countdownTimeDisplay = formatCountdownTime(millisUntilFinished)
                    )
                }
            }

            override fun onFinish() {
                // The empty string clears the countdown text once resend is enabled again.
                _uiState.update { it.copy(enableResend = true, countdownTimeDisplay = "") }
                clearTimer()
            }
        }.start()
    }

    private fun formatCountdownTime(millisUntilFinished: Long): String {
        // Integer division drops partial seconds, so 59,999 ms becomes 59, shown as "(0:59)", and
        // 60,000 ms becomes 60, shown as "(1:00)".
        val time = (millisUntilFinished / 1000).toInt()
        val minutes = time / 60
        val seconds = time % 60
        return String.format(Locale.getDefault(), COUNTDOWN_TIME_DISPLAY_FORMAT, minutes, seconds)
    }

    private fun clearTimer() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onCleared() {
        // Stops the timer so that no ticks update the state after the view model has been cleared.
        clearTimer()
        super.onCleared()
    }
}
