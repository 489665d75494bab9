/*
 * Emits a successful current-program state on the calendar flow from a wrapped API response.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun fetchCurrentProgramSuccess(
    flowCollector: FlowCollector<ApiState<CalendarDataResponse>>,
    response: BaseApiResponse<CalendarDataResponse>
) {
    // Only the data field is forwarded, so the BaseApiResponse envelope is dropped at this point.
    flowCollector.emit(ApiState.success(response.data))
}
