/*
 * Emits an ApiError as an error state onto a flow of calendar-data results.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<ApiState<CalendarDataResponse>>.emitCurrentProgramCalendarError(e: ApiError) {
    // A missing errCode becomes -1 and a missing message becomes an empty string.
    emit(ApiState.error(e.code, e.errCode ?: -1, e.message ?: ""))
}
