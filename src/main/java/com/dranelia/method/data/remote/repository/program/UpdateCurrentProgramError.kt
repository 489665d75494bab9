/*
 * Converts an ApiError into an error ApiState and emits it on a flow of calendar data results.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse

import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<ApiState<CalendarDataResponse>>.emitUpdateCurrentProgramError(e: ApiError) {
    // A missing errCode becomes -1 and a null message becomes an empty string, so the error state
    // gets non-null values.
    emit(
        ApiState.error(
            e.code,
            e.errCode ?: -1,
            e.message.orEmpty()
        )
    )
}
