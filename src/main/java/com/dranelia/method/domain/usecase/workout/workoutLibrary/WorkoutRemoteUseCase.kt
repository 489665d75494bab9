/*
 * Declares the remote workout operations: editing a workout, updating its ratings, and adding it
 * to or removing it from a program. Each suspend function returns a Flow. Editing reports through
 * ApiState, and the others through Either, with ApiError on the left.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.WorkoutResponse

import kotlinx.coroutines.flow.Flow

import okhttp3.RequestBody

interface WorkoutRemoteUseCase {
    /**
     * The cover image is optional, and it defaults to null when callers leave it out.
     */
    suspend fun editWorkout(
        workoutId: String,
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody? = null
    ): Flow<ApiState<WorkoutResponse>>

    suspend fun updateWorkoutRatings(
        workoutName: String,
        workoutBlockId: Long,
        workoutPostId: Long,
        exerciseList: String,
        weeklyAveragePerceivedIntensity: String,
    ): Flow<Either<ApiError, PostWorkout>>

    /**
     * Removal takes two more identifiers than addition: an additional plan id and the user's
     * logged workout id.
     */
    suspend fun removeWorkoutFromProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String,
        additionalPlanId: String,
        userLoggedWorkoutId: String
    ): Flow<Either<ApiError, Unit>>

    suspend fun addWorkoutToProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<Either<ApiError, Unit>>
}
