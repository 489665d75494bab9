package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest

/**
 * Sends the removal to dotNetApi; takes the same request type as the draneliaApi variant.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.removeWorkoutFromProgramDotNetCall(
    rqt: RemoveWorkoutFromProgramRequest
) =
    dotNetApi.removeWorkoutFromProgram(rqt)
