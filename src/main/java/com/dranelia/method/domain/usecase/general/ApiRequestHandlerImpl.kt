/*
 * Wraps an API request flow with shared start-up checks and session handling, for plain ApiState
 * streams and for progress-reporting ApiProgressState streams. Before the upstream flow is
 * collected, an optional connectivity check can abort with NoInternetException; otherwise a
 * loading state is emitted and onStarted runs. Each later state passes through onEach. An
 * invalid-session error logs the user out, runs onLogout, sets a flag in the SavedStateHandle and
 * cancels the flow. An update-version error pushes an upgrade event and also cancels. The two
 * handlers differ only in their state types and first loading value.
 */
package com.dranelia.method.domain.usecase.general

import androidx.lifecycle.SavedStateHandle

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.network.base.INetworkChecker
import com.dranelia.method.network.impl.ApiConstants
import com.dranelia.method.utils.DataManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * The SavedStateHandle is shared with whatever observes the "event-app-log-out" key; this class
 * writes it only in emitEventLogout.
 */
class ApiRequestHandlerImpl(
    private val internetChecker: INetworkChecker,
    private val savedStateHandle: SavedStateHandle
) : ApiHandlerUseCaseV2 {

    override fun <T> handleRequest(
        requestFlow: Flow<ApiState<T>>,
        isCheckNetworkConnection: Boolean,
        onStarted: () -> Unit,
        onLogout: suspend () -> Unit
    ): Flow<ApiState<T>> {
        return requestFlow
            .onStart {
                // The check runs inside onStart, so a missing connection throws before the loading
                // state is emitted and before requestFlow is collected; onStarted is then never
                // called.
                if (isCheckNetworkConnection && !internetChecker.isInternetAvailable()) {
                    throw NoInternetException() // Prevent starting
                }
                emit(ApiState.loading())
                // onStarted runs only after the loading state has been emitted, so the collector
                // sees loading first.
                onStarted()
            }
            .onEach { state ->
                // Log out and stop the flow when the session is no longer valid
                if (state is ApiState.Error) {
                    // A 401, or a 400 whose message contains "login again" in any letter case,
                    // counts as an expired session: a 400 saying "Please Login Again" logs out,
                    // while a 400 with any other message passes through.
                    if (state.apiCode == 401) {
                        DataManager.getInstance().logoutUser()
                        onLogout()
                        emitEventLogout()
                        // onEach acts before forwarding a value, so throwing here ends the
                        // collection and the triggering error is never delivered downstream.
                        throw CancellationException()
                    } else if (state.apiCode == 400 && state.message.contains("login again", ignoreCase = true)) {
                        DataManager.getInstance().logoutUser()
                        onLogout()
                        emitEventLogout()
                        throw CancellationException()
                    }
                }

                //check version
                if (state is ApiState.Error) {
                    // This is reached only when the session checks above did not throw; the update
                    // error is also withheld from the collector.
                    if (state.apiCode == ApiConstants.ERROR_CODE_UPDATE_VERSION) {
                        emitEventUpgradeVersion(state.message)
                        throw CancellationException()
                    }
                }
            }
    }

    override fun <T> handleProgressRequest(
        requestFlow: Flow<ApiProgressState<T>>,
        isCheckNetworkConnection: Boolean,
        onStarted: () -> Unit,
        onLogout: suspend () -> Unit
    ): Flow<ApiProgressState<T>> {
        return requestFlow
            .onStart {
                if (isCheckNetworkConnection && !internetChecker.isInternetAvailable()) {
                    throw NoInternetException() // Prevent starting
                }
                // Progress starts at 0 before any upstream progress value arrives.
                emit(ApiProgressState.Loading(progress = 0))
                onStarted()
            }
            .onEach { state ->
                // Log out and stop the flow when the session is no longer valid
                if (state is ApiProgressState.Failure) {
                    // The same session rules as in handleRequest, applied to Failure states.
                    if (state.apiCode == 401) {
                        DataManager.getInstance().logoutUser()
                        onLogout()
                        emitEventLogout()
                        throw CancellationException()
                    } else if (state.apiCode == 400 && state.message.contains("login again", ignoreCase = true)) {
                        DataManager.getInstance().logoutUser()
                        onLogout()
                        emitEventLogout()
                        throw CancellationException()
                    }
                }

                //check version
                if (state is ApiProgressState.Failure) {
                    if (state.apiCode == ApiConstants.ERROR_CODE_UPDATE_VERSION) {
                        emitEventUpgradeVersion(state.message)
                        throw CancellationException()
                    }
                }
            }
    }

    private fun emitEventLogout() {
        // Stores true under a fixed key of the handle passed in the constructor; nothing here
        // resets it.
        savedStateHandle["event-app-log-out"] = true
    }

    private fun emitEventUpgradeVersion(errorMessage: String?) {
        // Forwards the server message, which may be null, to the upgrade event.
        DraneliaUpgradeVersionEvent.pushEventUpgradeVersion(errorMessage)
    }
}
