/*
 * Takes a calendar API response wrapper and emits its data field as a success state.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<CalendarDataResponse>>.emitCurrentProgramCalendarSuccess(
    apiResponse: BaseApiResponse<CalendarDataResponse>
) {
    // Only the data field reaches the collector, not the BaseApiResponse wrapper itself.
    emit(ApiState.success(apiResponse.data))
}
