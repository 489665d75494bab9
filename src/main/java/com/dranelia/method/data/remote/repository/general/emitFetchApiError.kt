/*
 * Emits one error ApiState into a config flow, built from an ApiError and copying its code and
 * error code.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.common.CommonConfigResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<CommonConfigResponse>>.emitFetchApiError(e: ApiError) {
    emit(
        ApiState.error(
            apiCode = e.code,
            // -1 when the server sent no error code
            apiErrorCode = e.errCode ?: -1,
            message = (e.message ?: "").trim()
        )
    )
}
