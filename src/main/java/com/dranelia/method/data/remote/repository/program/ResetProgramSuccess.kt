/*
 * Reports a completed program reset as a success state on a Unit flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun resetProgramSuccess(
    collector: FlowCollector<ApiState<Unit>>, 
    response: BaseApiResponse<Unit>)
{
    // Unit carries no payload, only the fact that the reset completed.
    collector.emit(ApiState.Success(Unit))
}
