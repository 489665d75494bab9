/*
 * Emits an ApiError as an error state on the current-program calendar flow.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun fetchCurrentProgramError(
    flowCollector: FlowCollector<ApiState<CalendarDataResponse>>,
    e: ApiError
) {
    // A null errCode becomes -1 and a null message becomes an empty string.
    flowCollector.emit(ApiState.error(e.code, e.errCode ?: -1, e.message ?: ""))
}
