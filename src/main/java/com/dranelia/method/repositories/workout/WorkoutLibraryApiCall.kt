package com.dranelia.method.repositories.workout

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher
import com.dranelia.method.domain.workout.model.dashboard.WorkoutLibraryRequest

/**
 * The same request instance is handed to both the legacy and dotnet lambdas given to ApiSwitcher.
 */
internal suspend fun RemoteWorkoutRepositoryImpl.fetchWorkoutLibraryResponse() =
    WorkoutLibraryRequest().let { request ->
        ApiSwitcher.selectApiResponse(
            newApi = { dotNetApi.getWorkoutLibrary(request) },
            oldApi = { draneliaApi.getWorkoutLibrary(request) }
        )
    }
