package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.UpdateWorkoutPlanRequest

/**
 * Sends the same request through draneliaApi instead of dotNetApi.
 */
internal suspend fun RemoteProgramRepositoryImpl.switchProgramDraneliaCall(
    request: UpdateWorkoutPlanRequest,
) = draneliaApi.switchProgram(request)
