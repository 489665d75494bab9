package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest

/**
 * Same request as the dotNetApi variant, sent to draneliaApi instead.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.removeWorkoutFromProgramDraneliaCall(
    rqt: RemoveWorkoutFromProgramRequest
) =
    draneliaApi.removeWorkoutFromProgram(rqt)
