package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.ResetWorkoutPlanRequest

/**
 * Sends the same reset request through the Dranelia API client instead.
 */
internal suspend fun resetProgramApiCall(
    impl: RemoteProgramDataSourceImpl,
    request: ResetWorkoutPlanRequest
) = impl.draneliaApi.resetProgram(request)
