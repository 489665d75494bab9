/*
 * Hands ApiSwitcher.selectApiResponse two lambdas, the dotNetApi and then the draneliaApi
 * edit-workout calls, with the same request, and returns its result.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

private suspend fun RemoteWorkoutRepositoryImpl.selectEditWorkoutResponse(request: EditWorkoutRequest) =
    ApiSwitcher.selectApiResponse(
        { dotNetApi.editWorkout(request) },
        { draneliaApi.editWorkout(request) },
    )
