/*
 * Declares how a workout is loaded: a workout id, optional block and plan ids, and a Flow of
 * ApiState results.
 */
package com.dranelia.method.domain.usecase.startworkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout

import kotlinx.coroutines.flow.Flow

interface StartWorkoutUseCase {

    /**
     * Retrieve workout.
     */
    suspend fun fetchWorkout(
        workoutId: Int,
        workoutBlockId: Int?,
        planId: Int?,
    ): Flow<ApiState<Workout>>
}
