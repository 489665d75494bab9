/*
 * Requests the user's current program from the PHP backend and emits the outcome into the given
 * flow collector as an ApiState, so success and failure both reach the collector as values rather
 * than exceptions.
 */
package com.dranelia.method.data.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.program.GetCurrentProgramRequest
import com.dranelia.method.domain.response.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteProgramRepositoryImpl.fetchCurrentProgramBody(
    collector: FlowCollector<ApiState<CalendarDataResponse>>,
    isTrialMember: Boolean,
) {
    // The trial flag is sent as text, so true becomes "true" in the request.
    val request = GetCurrentProgramRequest(isTrialMember.toString())
    // ApiHelper.launch starts the call and then runs one of the two actions; a missing errCode
    // becomes -1 and a missing message an empty string.
    ApiHelper.launch(
        tag = "updated_calendar",
        apiErrorConverter = apiErrorConverter,
        startApi = { phpApi.fetchCurrentProgram(request) },
        successAction = { collector.emit(ApiState.Success(it)) },
        errorAction = {
            collector.emit(
                ApiState.Error(
                    code = it.code,
                    errCode = it.errCode ?: -1,
                    message = it.message ?: "",
                ),
            )
        },
    )
}
