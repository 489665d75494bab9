package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.ResetWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

// The .NET call is passed first, the Dranelia API call second.
internal suspend fun resetProgramSwitch(
    impl: RemoteProgramDataSourceImpl,
    request: ResetWorkoutPlanRequest
) = ApiSwitcher.selectApiResponse(
        { resetProgramDotNetCall(impl, request) },
        { resetProgramApiCall(impl, request) }
    )
