/*
 * Forwards a program-switch request unchanged to dotNetApi and returns whatever that call returns.
 */
package com.dranelia.method.data.remote.repository.program

import com.dranelia.method.api.request.UpdateWorkoutPlanRequest

internal suspend fun RemoteProgramRepositoryImpl.switchProgramDotNetCall(
    request: UpdateWorkoutPlanRequest,
) = dotNetApi.switchProgram(request)
