/*
 * Drives the rewards screen by turning the app's remote config state and the current user's
 * affiliate status into separate StateFlows for the screen, top bar, submit button, dialogs and
 * navigation. On creation it logs the screen visit and starts collecting the remote config. Each
 * config success starts a background membership check and picks the active offer. The sign-up path
 * runs in a fixed order: the click opens a dialog whose terms text loads into a shared flow, then
 * signUpAffiliate registers the user and switches the button, top bar and dialog to the result.
 */
package com.dranelia.method.ui.rewards

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.models.data.isAffiliateMember
import com.dranelia.method.data.remote.model.payment.AffiliateTermsOfUseResponse
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.config.RewardsScreenConfigData
import com.dranelia.method.domain.usecase.user.UserActivityLogger
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.rewards.model.DialogState
import com.dranelia.method.ui.rewards.model.RewardsButtonUiState
import com.dranelia.method.ui.rewards.model.RewardsDialogState
import com.dranelia.method.ui.rewards.model.RewardsNavigationState
import com.dranelia.method.ui.rewards.model.RewardsScreenState
import com.dranelia.method.ui.rewards.model.RewardsTopBarState
import com.dranelia.method.utils.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RewardsViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val userActivityLogger: UserActivityLogger,
    private val paymentRepository: PaymentRepository,
    private val offerEventVerifier: DraneliaEventTimer,
    private val appLaunchUseCase: AppLaunchUseCase,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {
    /**
     * Holds the running terms fetch so a new fetch can cancel it first; only one collector should
     * write the terms dialog state at a time.
     */
    private var _fetchTermsAndConditionsJob: Job? = null
    private var checkAffiliateMemberJob: Job? = null

    /**
     * Starts as Loading and stays there until the remote config flow emits Success or Error.
     */
    internal val _screenState = MutableStateFlow<RewardsScreenState>(RewardsScreenState.Loading)
    val screenState: StateFlow<RewardsScreenState> = _screenState.asStateFlow()

    internal val _topBarState = MutableStateFlow<RewardsTopBarState>(RewardsTopBarState.NoButton)
    val topBarState: StateFlow<RewardsTopBarState> = _topBarState.asStateFlow()

    internal val _submitButtonUiState =
        MutableStateFlow<RewardsButtonUiState>(RewardsButtonUiState.Loading)
    val submitButtonUiState: StateFlow<RewardsButtonUiState> = _submitButtonUiState.asStateFlow()

    private val _navigationState =
        MutableStateFlow<RewardsNavigationState>(RewardsNavigationState.StandBy)
    val navigationState: StateFlow<RewardsNavigationState> = _navigationState.asStateFlow()

    private val _dialogState =
        MutableStateFlow<RewardsDialogState>(RewardsDialogState.StandBy)
    val dialogState: StateFlow<RewardsDialogState> = _dialogState.asStateFlow()

    /**
     * The same flow object is handed to the sign-up dialog state, so the dialog sees terms updates
     * without a new dialog state being emitted.
     */
    internal val _termsAndConditionsDialogState =
        MutableStateFlow<DialogState<String>>(DialogState.Loading)

    /**
     * A non-blank value means the terms were already loaded, and a later sign-up click skips the
     * network fetch.
     */
    private var _cachedTermsOfUse = ""
    internal var _sharedAffiliateLink = ""
    private var _sharedSaleAffiliateLink = ""
    /**
     * Keeps its default until an offer matches, so the discount falls back to "25%" and the URL
     * and HTML stay at their defaults before that.
     */
    private var cacheRewardsScreenConfig: RewardsScreenConfigData = RewardsScreenConfigData()

    /**
     * The log is launched before collection starts, but both run in their own coroutines, so their
     * order at run time is not fixed.
     */
    init {
        logUserOpenedRewardsScreen()
        collectFetchUserApiState()
    }

    private fun logUserOpenedRewardsScreen() {
        viewModelScope.launch(Dispatchers.IO) {
            userActivityLogger.saveLogRewards(
                email = DataManager.getInstance().currentUser?.userEmail,
                isRewardsScreenOpened = true
            )
        }
    }

    /**
     * collectLatest cancels the handling of an older config state when a newer one arrives.
     * Loading and Error both hide the top bar button, and they differ only in the screen state
     * they set.
     */
    private fun collectFetchUserApiState() {
        viewModelScope.launch(Dispatchers.Default) {
            appLaunchUseCase.getRemoteConfigStateFlow().collectLatest { status ->
                when (status) {
                    is ApiState.Loading -> {
                        _topBarState.update { RewardsTopBarState.NoButton }
                        _screenState.update { RewardsScreenState.Loading }
                    }

                    is ApiState.Error -> {
                        _topBarState.update { RewardsTopBarState.NoButton }
                        _screenState.update { RewardsScreenState.Error }
                    }

                    is ApiState.Success -> {
                        // The membership check is launched as a separate IO job, so it can finish
                        // before or after handleConfigData, which runs right away on Default. The
                        // two touch different flows.
                        checkIfAffiliateMember()
                        handleConfigData(status.data)
                    }
                }
            }
        }
    }

    /**
     * Reads the current user once. A null referral link is stored as "". For example, a member
     * gets AffiliateMember with ShowButton, and anyone else gets SignupAffiliateMember with
     * NoButton.
     */
    internal fun checkIfAffiliateMember() {
        checkAffiliateMemberJob = viewModelScope.launch(Dispatchers.IO) {
            val currentUser = DataManager.getInstance().currentUser
            currentUser.isAffiliateMember().let { isMember ->
                currentUser?.referralLink.let {
                    _sharedAffiliateLink = it ?: ""
                }
                val buttonUiState = if (isMember) {
                    RewardsButtonUiState.AffiliateMember
                } else {
                    RewardsButtonUiState.SignupAffiliateMember
                }

                val topBarState = if (isMember) {
                    RewardsTopBarState.ShowButton
                } else {
                    RewardsTopBarState.NoButton
                }
                _submitButtonUiState.update { buttonUiState }
                _topBarState.update { topBarState }
            }
        }
    }

    /**
     * Takes the first offer in list order whose minimumVersion is at most 2 and whose start and
     * end dates cover now. For example, with offers at minimumVersion 3 and then 1 (both in
     * period), the second is used. When none match, the screen still shows Success with an empty
     * URL and empty HTML rather than an error.
     */
    internal fun handleConfigData(remoteConfigData: RemoteConfigData) {
        // First offer that supports this screen version and is currently running
        val data =
            remoteConfigData.offerDetails.find { it.minimumVersion <= 2 && offerEventVerifier.isInPeriod(it.startDate, it.endDate) }
        data?.let { rewardsConfig ->
            cacheRewardsScreenConfig = rewardsConfig.customData.rewardsScreenConfig
            _screenState.update {
                RewardsScreenState.Success(
                    cacheRewardsScreenConfig.rewardsUrl,
                    cacheRewardsScreenConfig.rewardsContentHtml
                )
            }
        } ?: run {
            _screenState.update {
                RewardsScreenState.Success(
                    "",
                    "",
                )
            }
        }
    }

    fun onOpenStatisticScreen() {
        _navigationState.update { RewardsNavigationState.OpenStatisticScreen }
    }

    /**
     * The dialog opens at once. The terms are fetched only while the cache is blank, so after a
     * failed or empty load the next click tries again.
     */
    fun onSignUpAffiliateMemberBtnClicked() {
        _dialogState.update {
            RewardsDialogState.SignUpAffiliateDialog(
                _termsAndConditionsDialogState = _termsAndConditionsDialogState,
                discount = cacheRewardsScreenConfig.discount.ifBlank { "25%" }
            )
        }
        if (_cachedTermsOfUse.isBlank()) {
            fetchTermsOfUseContent()
        }
    }

    /**
     * Cancels any earlier fetch, then starts a new one that first emits Loading, so the dialog
     * shows a spinner on every retry.
     */
    fun fetchTermsOfUseContent() {
        _fetchTermsAndConditionsJob?.let {
            it.cancelSafeIfRunning()
        }
        _fetchTermsAndConditionsJob = viewModelScope.launch(Dispatchers.IO) {
            paymentRepository.getAffiliateTermsOfUse()
                .onStart { emit(ApiState.loading()) }
                .catch {
                    // Cancellation is not turned into an error, so a fetch that is cancelled by a
                    // newer one does not flash an error in the dialog.
                    if (it !is CancellationException) {
                        emit(ApiState.error())
                    }
                }.collect {
                    when (it) {
                        is ApiState.Loading -> _termsAndConditionsDialogState.update { DialogState.Loading }
                        is ApiState.Success -> showContentForDialogSignupAffiliate(it)
                        is ApiState.Error -> showErrorForDialogSignupAffiliate(it)
                    }
                }
        }
    }

    /**
     * Normalises the HTML line breaks. Example: "<p>&nbsp;</p>\n\n<p>Terms</p>\n" becomes
     * "<br/><br/><br/><p>Terms</p><br/>". Runs of 2 to 100 breaks then collapse to one, and the
     * leading and trailing breaks are stripped, which leaves "<p>Terms</p>". Simple HTML comments
     * made of letters, digits, colons, braces, slashes, quotes and spaces are removed.
     */
    internal fun showContentForDialogSignupAffiliate(it: ApiState.Success<AffiliateTermsOfUseResponse>) {
        var contentWithOutImg = it.data.postContent?.trim().orEmpty()
        contentWithOutImg = contentWithOutImg.replace(Regex("<p>&nbsp;+</p>"), "<br/>")
            .replace(Regex("<!--[a-zA-Z0-9:{}/\" ]*-->"), "")
            .replace("<p></p>", "<br/>")
            .replace("\r\n", "<br/>")
            .replace("\n", "<br/>")
            .replace("\r", "<br/>").replace(Regex("(<br/>){2,100}"), "<br/>")
            .replace(Regex("^(<br/>){1,100}"), "").replace(Regex("(<br/>){1,100}$"), "")

        // The result is cached even when empty. An empty result shows a generic error and keeps
        // the cache blank, so the next click fetches again.
        _cachedTermsOfUse = contentWithOutImg
        if (contentWithOutImg.isNotEmpty()) {
            _termsAndConditionsDialogState.update {
                DialogState.Success(contentWithOutImg)
            }
        } else {
            _termsAndConditionsDialogState.update {
                DialogState.Error(
                    appContext.getString(
                        R.string.something_went_wrong_try_again
                    )
                )
            }
        }
    }

    /**
     * A blank server message is replaced with the generic localised retry text, so the dialog
     * never shows an empty error.
     */
    internal fun showErrorForDialogSignupAffiliate(it: ApiState.Error) {
        var message = it.message
        if (message.isBlank()) {
            message = appContext.getString(R.string.something_went_wrong_try_again)
        }
        _termsAndConditionsDialogState.update {
            DialogState.Error(
                message
            )
        }
    }

    /**
     * The sale link is checked first and the affiliate link second. If both are blank, a toast is
     * shown and no navigation event is sent.
     */
    fun onShareReferralBtnClicked() {
        val targetLink = _sharedSaleAffiliateLink.ifBlank { _sharedAffiliateLink }

        if (targetLink.isNotBlank()) {
            _navigationState.update {
                RewardsNavigationState.ShareReferralLink(_sharedAffiliateLink)
            }
        } else {
            showBottomToast(R.string.link_not_found)
        }
    }

    /**
     * Registration closes any open dialog and shows Submitting while it loads. A success marks the
     * user as a member, and a failure restores the sign-up button and shows the error dialog.
     */
    fun signUpAffiliate() {
        viewModelScope.launch(Dispatchers.IO) {

            paymentRepository.registerAffiliate()
                .onStart { emit(ApiState.loading()) }
                .flowOn(Dispatchers.IO)
                .catch {
                    // As in the terms fetch, cancellation passes through without producing an
                    // error state.
                    if (it !is CancellationException) {
                        emit(ApiState.error())
                    }
                }.collect {
                    when (it) {
                        is ApiState.Loading -> {
                            resetStateDialog()
                            _submitButtonUiState.update { RewardsButtonUiState.Submitting }
                        }

                        is ApiState.Success -> {
                            handleSignupAffiliateSuccess()
                            // Stores the trimmed link returned by the server, so sharing works
                            // right after sign-up without reloading the user.
                            _sharedAffiliateLink = it.data.referralLink.orEmpty().trim()

                        }

                        is ApiState.Error -> {
                            handleSignupAffiliateFailed(it.message)
                        }
                    }
                }
        }
    }

    /**
     * Sets the same button and top bar states that checkIfAffiliateMember gives a member, and adds
     * the success dialog.
     */
    internal fun handleSignupAffiliateSuccess() {
        _topBarState.update { RewardsTopBarState.ShowButton }
        _submitButtonUiState.update { RewardsButtonUiState.AffiliateMember }
        _dialogState.update { RewardsDialogState.SuccessDialog }
    }

    /**
     * Resets to the non-member states, so the user can try the sign-up again from the button.
     */
    internal fun handleSignupAffiliateFailed(errorMessage: String) {
        _topBarState.update { RewardsTopBarState.NoButton }
        _submitButtonUiState.update { RewardsButtonUiState.SignupAffiliateMember }
        _dialogState.update {
            RewardsDialogState.FailedSignupAffiliateDialog(
                errorMessage
            )
        }
    }

    /**
     * The UI calls this after handling an event. StateFlow skips values equal to the current one,
     * so without a reset the same navigation event could not fire twice.
     */
    fun resetStateNavigation() {
        _navigationState.update { RewardsNavigationState.StandBy }
    }

    /**
     * Also called when registration starts, so the sign-up dialog closes before the result dialog
     * replaces it.
     */
    fun resetStateDialog() {
        _dialogState.update { RewardsDialogState.StandBy }
    }
}
