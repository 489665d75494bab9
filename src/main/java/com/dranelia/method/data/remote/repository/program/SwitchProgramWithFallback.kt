/*
 * Switches the user's workout program by handing one deferred call per backend to
 * ApiSwitcher.selectApiResponse and returning the response it yields. Both calls carry the same
 * request, so the result has the same shape whichever backend answers.
 */
package com.dranelia.method.data.remote.repository.program

import com.valterel.nutrition_planner.utils.BaseApiResponse
import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.model.UserProgram
import retrofit2.Response

internal suspend fun RemoteProgramDataSourceImpl.switchProgramWithFallback(
    request: UpdateWorkoutPlanRequest,
): Response<BaseApiResponse<List<UserProgram>>> {
    // The switcher picks between the .NET backend and the original API
    return ApiSwitcher.selectApiResponse(
        {
            // This lambda wraps the dotNetApi call and runs only if the switcher invokes it.
            switchProgramViaDotNet(
                request = request,
            )
        },
        {
            // This lambda sends the identical request through draneliaApi instead.
            switchProgramViaApi(
                request = request,
            )
        },
    )
}
