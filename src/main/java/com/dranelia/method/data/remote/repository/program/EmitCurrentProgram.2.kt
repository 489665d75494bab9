package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiState<CalendarDataResponse>>.emitCurrentProgram(
    response: BaseApiResponse<CalendarDataResponse>,
) {
    // emit returns Unit, which is never null, so the elvis branch runs only when data is null;
    // exactly one state is emitted.
    response.data?.let {
        emit(
            ApiState.success(data = it)
        )
    } ?: emit(
        ApiState.Error(
            message = "Not found the current program!",
        )
    )
}
