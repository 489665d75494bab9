package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.UpdateWorkoutPlanRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

// The .NET call comes first, the Dranelia call second; ApiSwitcher picks which one runs.
internal suspend fun RemoteProgramRepositoryImpl.switchProgramApiSelection(
    request: UpdateWorkoutPlanRequest,
) = ApiSwitcher.selectApiResponse(
    { switchProgramDotNetCall(request) },
    { switchProgramDraneliaCall(request) },
)
