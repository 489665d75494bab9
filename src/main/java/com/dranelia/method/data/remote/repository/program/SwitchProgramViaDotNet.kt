/*
 * Sends a workout-plan switch request through dotNetApi and returns the raw Retrofit response,
 * leaving status and body checks to the caller; switchProgramWithFallback passes it as its first
 * option.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.switchProgramViaDotNet(
    request: UpdateWorkoutPlanRequest,
): Response<BaseApiResponse<List<UserProgram>>> {
    return dotNetApi.switchProgram(
        rqt = request
    )
}
