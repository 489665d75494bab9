/*
 * Reports a successful preferences update by emitting one ApiState.Success carrying Unit on the
 * collecting flow.
 */
package com.dranelia.method.data.repository.general

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<Unit>>.updatePreferencesSuccess(response: BaseApiResponse<Unit>) {
    emit( ApiState.Success(Unit))
}
