package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

/**
 * Endpoint-switch helper for removing a workout from a program.
 * Lets [ApiSwitcher] pick between the DotNet and the Dranelia API call.
 */
internal class RemoveWorkoutFromProgramSwitch(
    private val impl: RemoteWorkoutRepositoryImpl,
    private val request: RemoveWorkoutFromProgramRequest,
) {
    /**
     * Both calls stay inside lambdas, so neither request is sent until ApiSwitcher invokes one.
     * The DotNet call is passed first.
     */
    suspend operator fun invoke() = ApiSwitcher.selectApiResponse(
        { impl.dotNetApi.removeWorkoutFromProgram(request) },
        { impl.draneliaApi.removeWorkoutFromProgram(request) },
    )
}
