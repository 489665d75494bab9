package com.dranelia.method.domain.usecase.workout.fetchdata

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.Workout

import kotlinx.coroutines.flow.Flow

/**
 * Use case for fetching workout data.
 */
interface FetchWorkoutUseCase {
    /**
     * Fetches a workout by its ID.
     *
     * @param workoutId The ID of the workout to fetch.
     * @param isFixExerciseCode Whether to fix exercise codes.
     * @return A flow of [ApiState] containing the [Workout] data.
     */
    suspend fun fetchWorkoutById(
        workoutId: Int,
        isFixExerciseCode: Boolean = true,
    ): Flow<ApiState<Workout>>

    /**
     * Fetches and maps a workout, optionally fetching remote data.
     *
     * @param initialWorkout The initial workout data.
     * @param isFetchRemote Whether to fetch remote data.
     * @param shouldOverride Whether to override existing data.
     * @param isLoadingFromCompletedWorkoutScreen Whether the request originates from
     *   the Completed Workouts screen.
     * @return A flow of [ApiState] containing the [Workout] data.
     */
    suspend fun fetchAndMappingWorkout(
        initialWorkout: Workout,
        isFetchRemote: Boolean = false,
        shouldOverride: Boolean = true,
        isLoadingFromCompletedWorkoutScreen: Boolean = false,
    ): Flow<ApiState<Workout>>

    /**
     * Fetches a workout from the remote source.
     *
     * @param workoutId The ID of the workout to fetch.
     * @param workoutPlanId The ID of the workout plan.
     * @param workoutBlockId The ID of the workout block.
     * @param isCompleted Whether the workout is completed.
     * @return A flow of [ApiState] containing the [Workout] data.
     */
    suspend fun fetchRemoteWorkout(
        workoutId: Int?,
        workoutPlanId: Int? = 0,
        workoutBlockId: Int? = -1,
        isCompleted: Int? = 0,
    ): Flow<ApiState<Workout>>

    /**
     * Fetches a workout from the remote source (v2).
     *
     * @param workoutId The ID of the workout to fetch.
     * @param workoutPlanId The ID of the workout plan.
     * @param workoutBlockId The ID of the workout block.
     * @param isCompleted Whether the workout is completed.
     * @return A flow of [ApiState] containing the [Workout] data.
     */
    fun fetchRemoteWorkoutV2(
        workoutId: Int?,
        workoutPlanId: Int? = 0,
        workoutBlockId: Int? = -1,
        isCompleted: Int? = 0,
    ): Flow<ApiState<Workout>>
}
