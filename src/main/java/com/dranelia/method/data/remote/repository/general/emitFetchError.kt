/*
 * Emits one ApiState.error() with default arguments into a config flow, passing no code or
 * message, unlike emitFetchApiError.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.common.CommonConfigResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<CommonConfigResponse>>.emitFetchError() {
    emit(ApiState.error())
}
