/*
 * Loads referral statistics and exposes them to the screen, and also turns user actions into
 * navigation requests. fetchStatisticData sends each ApiState from the request flow to
 * handleStatisticDataFetched, which maps it onto screenState. Errors thrown by the flow become an
 * emitted error state, so they reach the screen through the same path. navigationState holds a
 * single pending navigation request, and resetStateNavigation clears it back to StandBy.
 */
package com.dranelia.method.ui.referralStatistic

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.common.dataHelper.extensions.fromJsonOrNull
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter
import com.dranelia.method.data.remote.model.payment.GetReferralStatisticResponse
import com.dranelia.method.data.remote.repository.payment.PaymentRepository
import com.dranelia.method.domain.common.AppDataStore
import com.dranelia.method.domain.config.RemoteConfigData
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.network.impl.InternetChecker
import com.dranelia.method.ui.base.BaseAppViewModel
import com.dranelia.method.ui.referralStatistic.model.StatisticNavigationState
import com.dranelia.method.ui.referralStatistic.model.StatisticScreenState
import com.dranelia.method.ui.referralStatistic.model.toUiData
import com.google.gson.Gson
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

@HiltViewModel
class ReferralStatisticViewModel @Inject constructor(
    @ApplicationContext appContext: Context,
    @Named("SavedStateHandle") savedStateHandle: SavedStateHandle,
    internetChecker: InternetChecker,
    private val apiHandler: ApiHandlerUseCaseV2,
    private val paymentRepository: PaymentRepository,
    private val dateTimeConverter: DateTimeConverter,
    private val dataStore: AppDataStore,
    @Named("Gson") lazyGson: Lazy<Gson>,
) : BaseAppViewModel(appContext, savedStateHandle, internetChecker) {

    /**
     * The Lazy is resolved once, when the view model is built.
     */
    private val gson = lazyGson.get()

    /**
     * Starts as Loading, so the screen shows progress before the first fetch result arrives.
     */
    private val _screenState = MutableStateFlow<StatisticScreenState>(StatisticScreenState.Loading)
    val screenState: StateFlow<StatisticScreenState> = _screenState.asStateFlow()

    private val _navigationState =
        MutableStateFlow<StatisticNavigationState>(StatisticNavigationState.StandBy)
    val navigationState: StateFlow<StatisticNavigationState> = _navigationState.asStateFlow()

    fun fetchStatisticData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each call starts a new collection on the IO dispatcher, and every state collected
            // there overwrites screenState.
            apiHandler.handleRequest(paymentRepository.getReferralStatistic())
                .catch { exception -> handleExceptionDuringFetching(this, exception) }
                .collect { fetchState -> handleStatisticDataFetched(fetchState) }
        }
    }

    /**
     * Runs inside catch, so a value emitted through this collector reaches collect and is handled
     * like any other state.
     */
    private suspend fun handleExceptionDuringFetching(
        collector: FlowCollector<ApiState<GetReferralStatisticResponse>>,
        exception: Throwable,
    ) {
        // Cancellation ends the flow without emitting anything, so the screen keeps its last
        // state.
        if (exception is CancellationException) return
        // Without a connection a toast is shown and the screen also turns into Error.
        if (exception is NoInternetException) {
            showBottomToast(R.string.no_internet_connection)
            collector.emit(ApiState.error())
        } else {
            collector.emit(ApiState.error())
        }
    }

    /**
     * Maps each API state to exactly one screen state, and the latest emission wins.
     */
    private fun handleStatisticDataFetched(fetchState: ApiState<GetReferralStatisticResponse>) {
        when (fetchState) {
            is ApiState.Error -> {
                _screenState.value = StatisticScreenState.Error
            }
            is ApiState.Loading -> {
                _screenState.value = StatisticScreenState.Loading
            }
            is ApiState.Success -> {
                // On success, the response is turned into UI data using the application context
                // and the date converter.
                val success = fetchState.data.toUiData(appContext, dateTimeConverter)
                _screenState.value = success
            }
        }
    }

    fun closeScreen() {
        _navigationState.value = StatisticNavigationState.BackScreen
    }

    /**
     * Resolves the link for the "see all" page from the cached common config, not from the
     * network.
     */
    fun openSeeAllStatisticWebPage() {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first stored value is read, and a missing value becomes an empty string.
            val commonConfigJson = dataStore.getStringBy("KEY_CACHE_COMMON_CONFIG").firstOrNull().orEmpty()
            if (commonConfigJson.isNotBlank()) {
                // If parsing gives null or affiliateLink is null, the link is treated as missing.
                val configData = gson.fromJsonOrNull(commonConfigJson, RemoteConfigData::class.java)
                val seeAllStatisticUrl = configData?.affiliateLink
                // A blank link such as " " counts as missing and falls through to the default
                // destination.
                if (!seeAllStatisticUrl.isNullOrBlank()) {
                    _navigationState.value = StatisticNavigationState.SeeAllStatistic(seeAllStatisticUrl)
                } else {
                    // Uses the destination's default argument whenever no usable link exists.
                    _navigationState.value = StatisticNavigationState.SeeAllStatistic()
                }
            } else {
                _navigationState.value = StatisticNavigationState.SeeAllStatistic()
            }
        }
    }

    /**
     * A StateFlow does not emit a value equal to its current one, so returning to StandBy lets the
     * same navigation request be delivered again later.
     */
    fun resetStateNavigation() {
        _navigationState.value = StatisticNavigationState.StandBy
    }
}
