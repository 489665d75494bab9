/*
 * Drives the login screen. The login method runs one of two repository calls chosen by ApiSwitcher
 * and turns the streamed result into LoginStateModel values on loginState. A second flow,
 * screenState, carries maintenance alert data read from AppDataStore. A successful login starts
 * another coroutine that stores the user, clears the referral code and the stored alert, hides the
 * alert, and only then emits either Success or FingerPrint. Thrown errors and Failure responses
 * both go through onLoginFailure, and resetStateLogin returns the state to Idle.
 */
package com.dranelia.method.ui.auth.login

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.extensions.launchOnIO
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository
import com.dranelia.method.data.remote.repository.authentication.LoginResponseData
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.event.IReferralCodeAppEvent
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.auth.login.model.LoginStateModel
import com.dranelia.method.ui.auth.login.model.LoginUiState
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.components.maintenanceAlert.model.MaintenanceAlertUiData
import com.dranelia.method.utils.DataManager
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val userLogger: UserActivityLogger,
    private val authRepository: AuthenticationRepository,
    private val referralCodeEvent: IReferralCodeAppEvent,
    private val viewOfferChecker: ViewOfferChecker,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val appDataStore: AppDataStore,
    @Named("Gson") lazyGson: Lazy<Gson>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Resolved once while the view model is built, so every use below shares one instance.
     */
    private val gson: Gson = lazyGson.get()

    /**
     * Starts at Idle and then moves to Loading, Failed, FingerPrint or Success. Only the login
     * path and resetStateLogin write to it.
     */
    private val _loginState: MutableStateFlow<LoginStateModel> =
        MutableStateFlow(LoginStateModel.Idle)
    val loginState = _loginState.asStateFlow()

    private val _screenState = MutableStateFlow(LoginUiState())
    val screenState = _screenState.asStateFlow()

    init {
        // Starts the observer at construction, so stored alert data reaches screenState before any
        // login attempt.
        observeMaintenanceAlertData()
    }

    // region Login
    fun login(username: String, password: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // ApiSwitcher decides which supplier runs. The first trims the username and sends the
            // FCM token. The second passes the username untrimmed as the email and sends no device
            // key.
            ApiSwitcher.selectApiFlowSuspend(
                {
                    authRepository.loginDotNet(
                        username = username.trim(),
                        password = password,
                        referralCode = referralCodeEvent.getReferralCode(),
                        userDeviceKey = DataManager.getFcmToken()
                    )
                },
                {
                    authRepository.login(
                        email = username,
                        password = password,
                        referralCode = referralCodeEvent.getReferralCode()
                    )
                },
            )
                .onStart {
                    showLoading()

                    // Saves the username as typed when the flow starts, before the result is
                    // known, so it is stored even if the login fails.
                    DataManager.getInstance().saveLastUsername(username)
                }
                .catch { he ->
                    if (he is CancellationException) return@catch
                    // Cancellation is not reported as a failure. Any other throwable is reported
                    // with its message, or with "Unknown Error" when the message is null or blank.
                    onLoginFailure(he.message.ifNullOrBlank { "Unknown Error" })
                }
                .collectLatest { data ->
                    when (data) {
                        is LoginResponseData.Success -> {
                            // Updates the profile data before onLoginSuccessfully starts its own
                            // coroutine.
                            appLaunchUseCase.updateUserProfileData(data.user)
                            onLoginSuccessfully(data.user, username, password)
                        }

                        is LoginResponseData.Failure -> {
                            onLoginFailure(data.message)
                        }
                    }
                }
        }
    }

    /**
     * Turns a blank message, such as a Failure carrying "", into the common string resource, so
     * Failed never holds an empty text.
     */
    private fun onLoginFailure(errMessage: String) {
        if (errMessage.isNotBlank()) {
            updateLoginStateFailed(errMessage)
        } else {
            updateLoginStateFailed(appContext.getString(R.string.login_failed_err_message_common))
        }
    }

    private fun onLoginSuccessfully(
        userResponse: User,
        username: String,
        password: String
    ) {
        // Runs as a separate coroutine, so collectLatest does not wait for it. loginState stays
        // Loading until saveFingerprint runs at the end of this block.
        viewModelScope.launch(Dispatchers.IO) {
            viewOfferChecker.resetCanOpenViewOffer()

            userLogger.saveLog(userResponse)

            // Clears the referral code so a later login does not send it again.
            referralCodeEvent.setReferralCode("")

            // update persist-data
            withRetry(3, delayInMilliSecondsIfFailed = 100) {
                // Passes the synchronous save to withRetry with 3 and a 100 ms delay, so a failed
                // write can be attempted again before the steps below run.
                DataManager.getInstance().saveCurrentUserSynchronously(userResponse)
            }

            DataManager.getInstance()
                .saveJsonV2("KEY_SP_LOGGED_IN_AFTER_UPGRADED_NEW_VERSION", "true")

            // emit event logged in
            savedStateHandle["event-app-log-out"] = false

            // Clearing this key also feeds observeMaintenanceAlertData. That observer only applies
            // values that parse, so the alert is hidden explicitly below.
            appDataStore.clearStringByKey("KEY_MAINTENANCE_ALERT_DATA")
            appDataStore.saveBooleanValueByKey(
                key = "skip_auto_reload_rolling",
                value = true
            )

            // hide maintenance ui if any
            _screenState.update {
                // The first constructor argument of the screen state is its maintenanceAlertData.
                // Only visible changes, and the other alert fields are kept.
                it.copy(
                    it.maintenanceAlertData.copy(
                        visible = false
                    )
                )
            }

            saveFingerprint(username, password)
        }

    }

    private fun saveFingerprint(username: String, password: String) {
        // Emits Success only when the stored last username equals this one and credentials are
        // stored for it. Otherwise it emits FingerPrint carrying the username and password.
        if (DataManager.getInstance().lastUsername == username &&
            DataManager.getInstance().getCurrentUserCredentials(username) != null
        ) {
            updateLoginStateSuccess()
        } else {
            updateLoginStateShowFingerPrintDialog(username, password)
        }
    }

    private fun showLoading() {
        _loginState.update { LoginStateModel.Loading }
    }

    private fun updateLoginStateFailed(errMsg: String) {
        _loginState.update { LoginStateModel.Failed(errMsg) }
    }

    private fun updateLoginStateShowFingerPrintDialog(email: String, mPassword: String) {
        _loginState.update { LoginStateModel.FingerPrint(email, mPassword) }
    }

    private fun updateLoginStateSuccess() {
        _loginState.update { LoginStateModel.Success }
    }

    /**
     * Resets to Idle so a repeated Failed or Success value can be told apart from the one already
     * handled.
     */
    fun resetStateLogin() {
        _loginState.update { LoginStateModel.Idle }
    }
// endregion

    // region Maintenance ui data
    private fun observeMaintenanceAlertData() {
        // collectLatest drops work on an older value when a new one arrives. A value that
        // fromJsonOrNull turns into null leaves screenState unchanged.
        viewModelScope.launchOnIO {
            appDataStore.getStringBy("KEY_MAINTENANCE_ALERT_DATA")
                .collectLatest { data ->
                    gson.fromJsonOrNull(data, MaintenanceAlertUiData::class.java)?.let { newData ->
                        _screenState.update { it.copy(newData) }
                    }
                }
        }
    }

    fun closeMaintenanceDialog() {
        // The outer coroutine uses the scope's default dispatcher. The clear runs in its own IO
        // coroutine, so hiding the dialog does not wait for the store.
        viewModelScope.launch {
            viewModelScope.launch(Dispatchers.IO) {
                appDataStore.clearStringByKey("KEY_MAINTENANCE_ALERT_DATA")
            }
            _screenState.update {
                it.copy(
                    it.maintenanceAlertData.copy(
                        visible = false
                    )
                )
            }
        }
    }
    // endregion
}
