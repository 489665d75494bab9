/*
 * Emits a fetched CommonConfigResponse as a success ApiState into the config flow, the counterpart
 * of the two error emitters.
 */
package com.dranelia.method.data.remote.repository.general

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.common.CommonConfigResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<CommonConfigResponse>>.emitFetchedConfig(response: CommonConfigResponse) {
    emit(ApiState.success(response))
}
