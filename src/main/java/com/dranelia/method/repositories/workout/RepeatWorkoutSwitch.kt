package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

/**
 * Endpoint-switch helper for repeating a program workout.
 * Lets [ApiSwitcher] pick between the DotNet and the Dranelia API call.
 */
internal class RepeatWorkoutSwitch(
    private val impl: RemoteWorkoutRepositoryImpl,
    private val request: RepeatWorkoutRequest,
) {
    /**
     * As with removal, the DotNet lambda comes first and Dranelia second. Neither request is sent
     * until ApiSwitcher invokes it.
     */
    suspend operator fun invoke() = ApiSwitcher.selectApiResponse(
        { impl.dotNetApi.repeatWorkout(request) },
        { impl.draneliaApi.repeatWorkout(request) },
    )
}
