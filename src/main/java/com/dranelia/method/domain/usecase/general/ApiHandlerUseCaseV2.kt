package com.dranelia.method.domain.usecase.general

import com.dranelia.method.base.androidComponent.ApiProgressState
import com.dranelia.method.base.androidComponent.ApiState

import kotlinx.coroutines.flow.Flow

/**
 * Wraps a request flow with a connectivity check, a loading state and session and upgrade
 * handling. onLogout is suspend, so it can do coroutine work before the flow is cancelled.
 */
interface ApiHandlerUseCaseV2 {
    /**
     * @param isCheckNetworkConnection If it is check network connection,
     * we need to check the internet. It is true by default
     * */
    fun <T> handleRequest(
        requestFlow: Flow<ApiState<T>>,
        isCheckNetworkConnection: Boolean = true,
        onStarted: () -> Unit = {},
        onLogout: suspend () -> Unit = {}
    ): Flow<ApiState<T>>

    /**
     * This object is for ApiProgressState
     *
     * @param isCheckNetworkConnection If it is check network connection,
     * we need to check the internet. It is true by default
     * */
    fun <T> handleProgressRequest(
        requestFlow: Flow<ApiProgressState<T>>,
        isCheckNetworkConnection: Boolean = true,
        onStarted: () -> Unit = {},
        onLogout: suspend () -> Unit = {}
    ): Flow<ApiProgressState<T>>
}
