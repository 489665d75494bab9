/*
 * Reports a finished preference update as success; the response body is ignored and only Unit is
 * emitted.
 */
package com.dranelia.method.data.remote.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.emitUpdatePreferencesSuccess(
    response: BaseApiResponse<Unit>
) {
    emit(ApiState.Success(Unit))
}
