/*
 * Fetches the current program and turns the outcome into ApiState values emitted into a flow
 * collector. The data source extension builds the request from the trial flag and passes the
 * request, success and failure handlers to ApiHelper.launch. The collector extension maps a
 * successful body to Success, or to Error when its data is null.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector
import com.valterel.nutrition_planner.utils.BaseApiResponse

internal suspend fun RemoteProgramDataSourceImpl.emitCurrentProgram(
    emit: FlowCollector<ApiState<CalendarDataResponse>>,
    isTrialReady: Boolean,
) {
    // The flag is sent as the string "true" or "false", which Boolean.toString yields.
    val param = GetCurrentProgramRequest(isTrialReady.toString())
    // Success and failure both emit into the caller's collector.
    ApiHelper.launch(
        apiTag = "updated_calendar",
        apiErrorConverter = apiErrorConverter,
        onRequest = { fetchCurrentProgramSwitch(this, param) },
        onSuccessFullBody = { emit.emitCurrentProgram(it) },
        onFail = { fetchCurrentProgramError(emit, it) }
    )
}

internal suspend fun FlowCollector<ApiState<CalendarDataResponse>>.emitCurrentProgram(
    response: BaseApiResponse<CalendarDataResponse>,
) {
    // A successful body with null data still reaches the collector as an Error, not as a Success.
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
