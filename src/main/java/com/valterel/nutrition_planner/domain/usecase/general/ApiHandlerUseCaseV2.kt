/*
 * Wraps a request flow with a network check, which is on by default, plus start and logout
 * callbacks that default to doing nothing.
 */
package com.valterel.nutrition_planner.domain.usecase.general

import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.Flow

interface ApiHandlerUseCaseV2 {

    fun <T : Any?> handleRequest(
        requestFlow: Flow<ApiState<T>>,
        isCheckNetworkConnection: Boolean = true,
        onStarted: () -> Unit = {},
        onLogout: suspend () -> Unit = {},
    ): Flow<ApiState<T>>
}
