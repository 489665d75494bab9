package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.ApiHelper
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.program.GetCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RemoteProgramDataSourceImpl.emitCurrentProgram(
    emit: FlowCollector<ApiState<CalendarDataResponse>>,
    isTrialReady: Boolean,
) {
    // The flag goes into the request as text, "true" or "false".
    val param = GetCurrentProgramRequest(isTrialReady.toString())
    // Success and failure both emit into the caller's collector; the error details are not passed
    // on.
    ApiHelper.launch(
        tag = "updated_calendar",
        errorConvertor = apiErrorConverter,
        netRequest = { fetchCurrentProgramCall(param) },
        onSuccess = { emitCurrentProgramSuccess(emit, it) },
        onError = { emitCurrentProgramError(emit) }
    )
}
