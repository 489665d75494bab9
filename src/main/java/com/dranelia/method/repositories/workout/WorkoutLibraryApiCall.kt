package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest

/**
 * The same request instance is handed to both the node and dotnet lambdas given to ApiSwitcher.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutLibraryResponse() =
    WorkoutLibraryRequest().let { request ->
        ApiSwitcher.selectApiResponse(
            nodeCall = { nodeApi.getWorkoutLibrary(request) },
            dotnetCall = { dotNetApi.getWorkoutLibrary(request) }
        )
    }
