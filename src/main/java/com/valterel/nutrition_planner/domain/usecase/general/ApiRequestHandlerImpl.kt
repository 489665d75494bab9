/*
 * Decorates an ApiState request flow before it is collected. On start, it can check connectivity
 * and then emits a loading state. Each Error result is then inspected for an expired session or an
 * unsupported app version. Either case fires its side effects and ends the flow with a
 * CancellationException.
 */
package com.valterel.nutrition_planner.domain.usecase.general

import androidx.lifecycle.SavedStateHandle
import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.model.NoInternetException
import com.dranelia.method.network.base.INetworkChecker
import com.dranelia.method.network.impl.ApiConstants
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ApiRequestHandlerImpl(
    private val internetChecker: INetworkChecker,
    private val savedStateHandle: SavedStateHandle,
): ApiHandlerUseCaseV2 {

    override fun <T> handleRequest(
        requestFlow: Flow<ApiState<T>>,
        isCheckNetworkConnection: Boolean,
        onStarted: () -> Unit,
        onLogout: suspend () -> Unit
    ): Flow<ApiState<T>> {
        return requestFlow
            .onStart {
                // Without a connection, this throws before requestFlow is collected, so the
                // request never runs and no loading state is emitted.
                if (isCheckNetworkConnection && !internetChecker.isInternetAvailable()) {
                    throw NoInternetException()
                } else {
                    // Loading is emitted before onStarted runs and before any upstream value.
                    emit(ApiState.loading())
                    onStarted()
                }
            }
            .onEach { result ->
                when (result) {
                    is ApiState.Error -> {
                        // && binds tighter than ||, so any 401 logs out, but a 400 logs out only
                        // when its message contains "login again", for example 400 "Please login
                        // again". Other errors pass through unchanged.
                        when {
                            // Session expired: log the user out and stop the flow
                            result.apiCode == 401 ||
                                    result.apiCode == 400 && result.message.contains(
                                        "login again", ignoreCase = true
                                    ) -> {
                                // The caller's onLogout runs before the logout flag is written to
                                // the SavedStateHandle.
                                onLogout()
                                emitEventLogout()
                                // Throwing inside onEach stops this value from being emitted, so
                                // collectors never receive this error item.
                                throw CancellationException()
                            }
                            // App version no longer supported: request an upgrade and stop the flow
                            result.apiCode == ApiConstants.ERROR_CODE_UPDATE_VERSION -> {
                                emitEventUpgradeVersion(result.message)
                                throw CancellationException()
                            }
                        }
                    }
                    else -> Unit
                }
            }
    }

    private fun emitEventLogout() {
        savedStateHandle.set("event-app-log-out", true)
    }

    private fun emitEventUpgradeVersion(errorMessage: String) {
        DraneliaUpgradeVersionEvent.pushEventUpgradeVersion(errorMessage)
    }
}
