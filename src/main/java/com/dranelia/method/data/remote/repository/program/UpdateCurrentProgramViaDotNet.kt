/*
 * Sends an UpdateCurrentProgramRequest to dotNetApi and returns the raw Retrofit response holding
 * calendar data; unlike switchProgramWithFallback, this path makes no draneliaApi call.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.UpdateCurrentProgramRequest
import com.dranelia.method.data.remote.model.workout.CalendarDataResponse
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.updateCurrentProgramViaDotNet(
    request: UpdateCurrentProgramRequest,
): Response<BaseApiResponse<CalendarDataResponse>> {
    return dotNetApi.updateCurrentProgram(
        request = request
    )
}
