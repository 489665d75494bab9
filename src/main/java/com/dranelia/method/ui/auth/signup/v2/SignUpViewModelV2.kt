/*
 * Runs a sign-up form: field edits go into a SignUpUiModel state flow, and createAccount validates
 * it and then sends the request to one of two backends picked by ApiSwitcher. Loading,
 * error-dialog and success outcomes each go out on their own state flow. The referral code goes in
 * a loop: the screen writes it to referralCodeEvent, and a collector started in init copies each
 * new value back into the form state. Both backends end the same way on success: they update the
 * profile, save the user with retries, log the sign-up, clear the referral code, wait 500 ms and
 * set the success flag.
 */
package com.dranelia.method.ui.auth.signup.v2

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV2
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.common.dataHelper.models.data.User
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCase
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.event.IReferralCodeAppEvent
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.auth.signup.v2.uimodel.SignUpErrorUiModel
import com.dranelia.method.ui.auth.signup.v2.uimodel.SignUpUiModel
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.utils.DataManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModelV2 @Inject constructor(
    @ApplicationContext appContext: Context,
    internetChecker: InternetChecker,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    private val authenticationUseCase: AuthenticationUseCase,
    private val firstLoginManager: UserActivityLogger,
    private val referralCodeEvent: IReferralCodeAppEvent,
    internal val viewOfferChecker: ViewOfferChecker,
    internal val appLaunchUseCase: AppLaunchUseCase,
    private val apiHandler: ApiHandlerUseCaseV2,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * Stays null until saveStateFromIntroScreen is called, so isFromIntroScreen can return null.
     */
    private var _isFromIntroScreen: Boolean? = null

    // region ui flow
    internal val _uiState = MutableStateFlow(SignUpUiModel())
    /**
     * Read-only view for the screen; every change goes through _uiState.update in this class.
     */
    val uiState: StateFlow<SignUpUiModel> = _uiState.asStateFlow()

    internal val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * A non-null value means an error dialog is shown; hideErrorDialog sets it back to null.
     */
    internal val _errorState = MutableStateFlow<SignUpErrorUiModel?>(null)
    val errorState: StateFlow<SignUpErrorUiModel?> = _errorState.asStateFlow()

    /**
     * Once set to true, it stays true until resetState is called, including across recomposition.
     */
    internal val _signUpSuccessState = MutableStateFlow(false)
    val signUpSuccessState: StateFlow<Boolean> = _signUpSuccessState.asStateFlow()
    // endregion

    init {
        collectReferralCodeState()
    }

    private fun collectReferralCodeState() {

        // Runs on the Default dispatcher for the ViewModel's lifetime; collectLatest drops work on
        // an older code as soon as a newer one arrives.
        viewModelScope.launch(Dispatchers.Default) {

            referralCodeEvent.referralCode.collectLatest { code ->

                if (code != _uiState.value.referralCode.text) {
                    updateReferralCodeUiData(code)
                }
            }
        }
    }

    fun saveStateFromIntroScreen(isFromIntroScreen: Boolean) {
        _isFromIntroScreen = isFromIntroScreen
    }

    fun isFromIntroScreen() = _isFromIntroScreen

    /**
     * validate returns null for a valid form; any other result shows a dialog and sends no
     * request.
     */
    fun createAccount() {

        val errorInfo = uiState.value.validate()

        if (errorInfo != null) {
            _errorState.update { errorInfo }
        } else {
            callApiCreateAccount()
        }
    }

    private fun callApiCreateAccount() {

        // ApiSwitcher decides which of the two lambdas runs: the first calls the .NET path and the
        // second calls the PHP path.
        ApiSwitcher.selectApi(
            {
                signUpDotNet()
            },
            {
                signUpPhp()
            }
        )
    }

    private fun signUpPhp() {

        // Unlike signUpDotNet, this path leaves loading and the no-connection case to the
        // base-class callFlowApi callbacks.
        callFlowApi(
            onRequest = {
                authenticationUseCase.signUp(
                    firstName = uiState.value.firstName.text,
                    lastName = uiState.value.lastName.text,
                    email = uiState.value.email.text,
                    userDeviceKey = DataManager.getFcmToken(),
                    referralCode = retrieveReferralCode()
                )
            },
            onSuccess = { user ->

                appLaunchUseCase.updateUserProfileData(user)
                viewOfferChecker.resetCanOpenViewOffer()
                savedStateHandle["event-app-log-out"] = false

                // ensure that we save user to data manager
                syncUserData(user)
                delay(500)

                _signUpSuccessState.update { true }

            },
            onFail = { error ->

                _errorState.update {
                    // messageRes is null whenever a server message exists, so that string is
                    // shown instead. The generic resource is used only for a null or blank
                    // message.
                    SignUpErrorUiModel(
                        titleRes = R.string.error,
                        messageRes = if (error.message.isNullOrBlank()) R.string.unable_to_signup_error_message else null,
                        messageString = error.message
                    )
                }

            },
            onShowLoading = {
                _loadingState.update { true }
            },
            onHideLoading = {
                _loadingState.update { false }
            },
            onNoInternetConnection = {

                _errorState.update {
                    // A missing connection gets a fixed resource message with no server string.
                    SignUpErrorUiModel(
                        titleRes = R.string.error,
                        messageRes = R.string.no_internet_connection
                    )
                }
            }
        )
    }

    private fun signUpDotNet() {

        viewModelScope.launch(Dispatchers.IO) {

            // handleRequest wraps the sign-up request as a flow of ApiState values;
            // catchExceptionV2 turns a thrown error into the same dialog shape and hides loading.
            val resultFlow = apiHandler.handleRequest(
                authenticationUseCase.signUpDotNet(
                    firstName = uiState.value.firstName.text,
                    lastName = uiState.value.lastName.text,
                    email = uiState.value.email.text,
                    refCode = retrieveReferralCode()
                )
            )
                .catchExceptionV2 { error ->

                    _errorState.update {
                        // A blank message falls back to the generic resource; otherwise messageRes
                        // is null and the server text is shown.
                        SignUpErrorUiModel(
                            titleRes = R.string.error,
                            messageRes = if (error.message.isBlank()) R.string.unable_to_signup_error_message else null,
                            messageString = error.message
                        )
                    }

                    _loadingState.update { false }
                }

            // The states arrive in emission order, so Loading usually comes before Error or
            // Success.
            resultFlow.collect { state ->

                when (state) {
                    is ApiState.Loading -> {

                        _loadingState.update { true }

                    }

                    is ApiState.Error -> {

                        _errorState.update {
                            // Same message rule as the catch block: an empty or whitespace-only
                            // message selects the generic resource.
                            SignUpErrorUiModel(
                                titleRes = R.string.error,
                                messageRes = if (state.message.isBlank()) R.string.unable_to_signup_error_message else null,
                                messageString = state.message
                            )
                        }

                        _loadingState.update { false }

                    }

                    is ApiState.Success -> {

                        val user = state.data

                        // These steps match the PHP success path, so both backends leave the app
                        // in the same signed-in state.
                        appLaunchUseCase.updateUserProfileData(user)
                        viewOfferChecker.resetCanOpenViewOffer()
                        // Clearing this saved-state key marks the session as no longer logged out.
                        savedStateHandle["event-app-log-out"] = false

                        // ensure that we save user to data manager
                        syncUserData(user)
                        // Success is flagged at least 500 ms after the save finishes.
                        delay(500)

                        _signUpSuccessState.update { true }
                        // Loading stays visible through the save and the delay and is hidden only
                        // after the success flag is set.
                        _loadingState.update { false }
                    }
                }
            }
        }
    }

    /**
     * Used by both sign-up paths after a successful response. The save is wrapped in withRetry
     * with retryNumber 3 and a 100 ms pause after each failure.
     */
    internal suspend fun syncUserData(user: User) {

        withRetry(
            retryNumber = 3,
            delayInMilliSecondsIfFailed = 100,
        ) {
            // save user using sync method that make sure that
            // saving data is completed before go to next step
            DataManager.getInstance().saveCurrentUserSynchronously(user)
        }

        // The referral code is read for the log before it is cleared below; swapping these steps
        // would log an empty code.
        firstLoginManager.saveLog(
            user, referralCodeEvent.getReferralCode()
        )
        // The empty value also passes through the init collector, which empties the referral field
        // in the form.
        referralCodeEvent.setReferralCode("")
    }

    fun updateFirstName(newValue: TextFieldValue) {
        _uiState.update { it.copy(firstName = newValue) }
    }

    fun updateLastName(newValue: TextFieldValue) {
        _uiState.update { it.copy(lastName = newValue) }
    }

    fun updateEmail(newValue: TextFieldValue) {
        _uiState.update { it.copy(email = newValue) }
    }

    fun updateReEmail(newValue: TextFieldValue) {
        _uiState.update { it.copy(reEnterEmail = newValue) }
    }

    fun onUpdateReferralCode(newValue: TextFieldValue) {

        // Only the event is written here; the field itself changes when the collector receives the
        // new value.
        viewModelScope.launch {
            referralCodeEvent.setReferralCode(newValue.text)
        }
    }

    /**
     * Whether this flag is required is decided by validate, not here.
     */
    fun acceptTerms(isAccepted: Boolean) {
        _uiState.update { it.copy(isAcceptTerms = isAccepted) }
    }

    fun hideErrorDialog() {
        _errorState.update { null }
    }

    /**
     * Call this after handling success so that the next collection does not act on it again.
     */
    fun resetState() {
        _signUpSuccessState.update { false }
    }

    /**
     * Whitespace at either end is dropped, e.g. " AB12 " becomes "AB12"; a blank field gives an
     * empty string.
     */
    private fun retrieveReferralCode() = _uiState.value.referralCode.text.trim()

    /**
     * Puts the cursor after the last character, e.g. "ABC" gives TextRange(3).
     */
    internal fun updateReferralCodeUiData(newCode: String) {
        _uiState.update {
            it.copy(
                referralCode = it.referralCode.copy(
                    text = newCode,
                    selection = TextRange(
                        index = newCode.length
                    )
                )
            )
        }
    }
}
