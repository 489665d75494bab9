/*
 * Packs the workout id, optional plan and block ids and custom exercise ids into one
 * RemoveExerciseRequest, hands ApiSwitcher a dotNetApi and a draneliaApi removal call, and returns
 * its result as Any?.
 */
package com.dranelia.method.repositories.workout

import com.dranelia.method.api.request.workout.RemoveExerciseRequest
import com.dranelia.method.base.androidComponent.utils.ApiSwitcher

internal suspend fun RemoteWorkoutRepositoryImpl.removeExerciseFromWorkoutV2Call(
    workoutId: Int,
    planId: Int?,
    workoutBlockId: Int?,
    exerciseCustomIds: ArrayList<Int>
): Any? {
    // The one request object is shared, so both backends receive identical arguments.
    val request = RemoveExerciseRequest(workoutId, planId, workoutBlockId, exerciseCustomIds)
    // ApiSwitcher gets both lambdas; the first calls dotNetApi, the second draneliaApi.
    return ApiSwitcher.selectApiResponse(
        {
            dotNetApi.removeExerciseFromWorkoutV2(request)
        },
        {
            draneliaApi.removeExerciseFromWorkoutV2(request)
        }
    )
}
