package com.dranelia.method.ui.viewOffer

import dagger.hilt.android.lifecycle.HiltViewModel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase
import com.dranelia.method.domain.config.DraneliaEventTimer
import com.dranelia.method.domain.config.OfferDetailsData
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.config.ViewOfferChecker
import com.dranelia.method.ui.viewOffer.uiModel.ViewOfferNavigationState
import com.dranelia.method.ui.viewOffer.uiModel.ViewOfferUiData
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the ViewOffer screen that manages UI state and navigation
 *
 * Responsible for:
 * - Fetching and processing remote config data for view offers
 * - Managing UI state with offer details (title, discount, description)
 * - Handling user navigation actions (open paywall, close screen)
 * - Marking the view offer as opened when the screen appears
 * - Fallback to default values using application context
 */
@HiltViewModel
class ViewOfferViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val appLaunchUseCase: AppLaunchUseCase,
    private val viewOfferChecker: ViewOfferChecker,
    private val saleEventVerifier: DraneliaEventTimer
) : ViewModel() {

    /**
     * The screen shows the ViewOfferUiData defaults until the config flow first emits.
     */
    private val _screenDataState = MutableStateFlow(ViewOfferUiData())
    val screenDataState = _screenDataState.asStateFlow()

    /**
     * StateFlow drops a value equal to the current one. After handling PayWallScreen or
     * BackScreen, the screen must call resetStateNavigation, or the same tap repeated will not
     * emit again.
     */
    private val _navigationState: MutableStateFlow<ViewOfferNavigationState> =
        MutableStateFlow(ViewOfferNavigationState.StandBy)
    val navigationState = _navigationState.asStateFlow()

    init {
        // Both calls launch separate coroutines, so marking the offer opened and loading the
        // config run with no ordering between them.
        resetStateViewOffer()
        fetchConfigData()
    }

    /**
     * Fetches remote configuration data and processes based on state
     * Shows fallback UI on loading or error states
     */
    private fun fetchConfigData() {
        // Setting MutableStateFlow.value is thread-safe, so updating it from Dispatchers.Default
        // is allowed.
        viewModelScope.launch(Dispatchers.Default) {
            // This collector runs for the whole life of viewModelScope, and each emission replaces
            // the screen state. A Loading or Error emitted after a Success switches the screen
            // back to the default texts.
            appLaunchUseCase.getRemoteConfigStateFlow().collect { state ->
                when (state) {
                    is ApiState.Loading, is ApiState.Error -> showDefaultUi()
                    is ApiState.Success -> retrieveConfigData(state.data)
                }
            }
        }
    }

    /**
     * Retrieves offer data from remote config and updates UI state
     *
     * Searches for an active offer within the current time window.
     * Falls back to default UI if no active offer is found.
     *
     * @param remoteConfigData Remote config containing offer details with timing and custom data
     */
    private fun retrieveConfigData(remoteConfigData: RemoteConfigData) {
        // Find the offer that is currently in window
        val offerDetails = remoteConfigData.offerDetails.firstOrNull { offer: OfferDetailsData ->
            saleEventVerifier.isInPeriod(
                offer.startDate,
                offer.endDate
            )
        }

        // No offer whose start and end dates cover the current time means default texts. When
        // several offers overlap, the first one in list order wins.
        if (offerDetails == null) {
            showDefaultUi()
            return
        }
        val config = offerDetails.customData.viewOfferScreenConfig

        // Apply fallback to app context if properties are blank
        val title = config.title.takeUnless { it.isNullOrBlank() }
            ?: appContext.getString(R.string.offer_title)
        // Each field falls back on its own when it is null or whitespace-only. This "50%" must
        // match the value in showDefaultUi so both paths show the same default.
        val discount = config.discount.takeUnless { it.isNullOrBlank() } ?: "50%"
        val discountText = config.discountText.takeUnless { it.isNullOrBlank() }
            ?: appContext.getString(R.string.offer_discount_text)
        val description = config.description.takeUnless { it.isNullOrBlank() }
            ?: appContext.getString(R.string.offer_description)

        _screenDataState.value = ViewOfferUiData(
            title = title,
            discount = discount,
            discountText = discountText,
            description = description
        )
    }

    /**
     * Shows default UI with fallback values from app context
     */
    private fun showDefaultUi() {
        val title = appContext.getString(R.string.offer_title)
        val discount = "50%"
        val discountText = appContext.getString(R.string.offer_discount_text)
        val description = appContext.getString(R.string.offer_description)

        _screenDataState.value = ViewOfferUiData(
            title = title,
            discount = discount,
            discountText = discountText,
            description = description
        )
    }

    /**
     * Marks the view offer as opened when screen appears
     */
    private fun resetStateViewOffer() {
        viewModelScope.launch(Dispatchers.Default) {
            viewOfferChecker.setOpenedViewOffer()
        }
    }

    /**
     * Triggers navigation to paywall screen due to user action
     */
    fun openPayWallScreen() {
        viewModelScope.launch {
            _navigationState.value = ViewOfferNavigationState.PayWallScreen
        }
    }


    /**
     * Triggers back navigation and closes the view offer screen
     */
    fun closeScreen() {
        viewModelScope.launch {
            _navigationState.value = ViewOfferNavigationState.BackScreen
        }
    }

    /**
     * Resets navigation state to standby
     */
    fun resetStateNavigation() {
        viewModelScope.launch {
            _navigationState.value = ViewOfferNavigationState.StandBy
        }
    }
}
