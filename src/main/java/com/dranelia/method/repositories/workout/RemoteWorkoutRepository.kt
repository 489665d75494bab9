/*
 * Declares the remote contract for workout work: loading history, library data, set types and
 * single workouts, changing program membership and ratings, and saving, editing, resetting,
 * completing and deleting workouts. Every operation hands back a Kotlin Flow that the caller
 * collects to get the result. Most wrap that result in ApiState, while ratings, program add and
 * remove, and deleting a completed workout use Either, whose left side carries an ApiError.
 */
package com.dranelia.method.repositories.workout

import android.net.Uri

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.api.ApiResponse
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.api.request.CompleteWorkoutRequest
import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.api.request.WorkoutHistoryRequest
import com.dranelia.method.api.request.workout.RepeatWorkoutRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.remote.model.workout.GetWorkoutByIdRequest
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.Workout
import com.dranelia.method.model.WorkoutLibraryResponse
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.model.workout.GetSetTypeItemResponse

import kotlinx.coroutines.flow.Flow

import okhttp3.RequestBody

interface RemoteWorkoutRepository {
    fun fetchWorkoutsHistory(request: WorkoutHistoryRequest): Flow<ApiState<List<Workout>>>

    fun repeatWorkout(request: RepeatWorkoutRequest): Flow<ApiState<Unit>>

    fun updateWorkoutRatings(
        rqt: UpdateWorkoutRatingRequest,
    ): Flow<Either<ApiError, PostWorkout>>

    fun addWorkoutFromProgram(
        rqt: AddWorkoutToProgramRequest,
    ): Flow<Either<ApiError, Unit>>

    fun removeWorkoutFromProgram(
        rqt: RemoveWorkoutFromProgramRequest,
    ): Flow<Either<ApiError, Unit>>

    fun fetchWorkoutLibraryData(): Flow<ApiState<WorkoutLibraryResponse>>

    fun fetchSetTypeList(): Flow<ApiState<List<GetSetTypeItemResponse>>>

    fun fetchWorkout(
        rqt: GetWorkoutByIdRequest,
    ): Flow<ApiState<Workout>>

    /**
     * Only workoutId is required; the rest default to null or false, so fetchWorkoutById("12")
     * passes no block, plan, completion flag or initial workout.
     */
    fun fetchWorkoutById(
        workoutId: String,
        workoutBlockId: String? = null,
        planId: String? = null,
        isCompleted: Int? = null,
        initWorkout: Workout? = null,
        isNeedToMapData: Boolean = false,
    ): Flow<ApiState<Workout>>

    /**
     * Takes the same arguments as fetchWorkoutById plus isReset, which defaults to false, so a
     * call written for the shorter form compiles here unchanged.
     */
    fun fetchWorkoutByIdDotNet(
        workoutId: String,
        workoutBlockId: String? = null,
        planId: String? = null,
        isCompleted: Int? = null,
        initWorkout: Workout? = null,
        isNeedToMapData: Boolean = false,
        isReset: Boolean = false,
    ): Flow<ApiState<Workout>>

    fun deleteMyWorkout(workoutId: String): Flow<ApiState<Unit>>

    /**
     * Declared suspend while also returning a Flow, so it must be called from a coroutine before
     * there is even a Flow to collect.
     */
    suspend fun saveWorkout(
        map: HashMap<String, RequestBody>,
    ): Flow<ApiState<ApiResponse>>

    /**
     * Media orders and deleted indexes are typed as strings rather than integers, so callers
     * convert positions before the call.
     */
    suspend fun updateWorkoutResources(
        workoutId: String,
        imageUris: List<Uri>,
        uploadedVideoIds: List<String>,
        mediaOrders: List<String>,
        deletedIndexes: List<String>,
    ): Flow<ApiState<Unit>>

    suspend fun editWorkout(
        rqt: EditWorkoutRequest,
    ): Flow<ApiState<WorkoutResponse>>

    /**
     * All three ids are nullable and default to null, so even a bare resetWorkoutToDefault() call
     * satisfies the signature.
     */
    fun resetWorkoutToDefault(
        workoutBlockId: String? = null,
        workoutId: String? = null,
        planId: String? = null,
    ): Flow<ApiState<Unit>>

    suspend fun completeWorkout(
        request: CompleteWorkoutRequest,
    ): Flow<ApiState<PostWorkout>>

    /**
     * Ids here are nullable Int, unlike the String ids of fetchWorkoutById, and the workout
     * content goes in as one JSON string.
     */
    suspend fun editCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        additionalPlanId: Int?,
        workoutJson: String,
    ): Flow<ApiState<Unit>>

    suspend fun deleteCompletedWorkout(
        workoutId: Int?,
        workoutBlockId: Int?,
        workoutPlanId: Int?,
        additionalPlanId: Int?,
    ): Flow<Either<ApiError, Unit>>

    /**
     * The ids must be an ArrayList, so a caller holding a read-only List has to copy it first.
     */
    fun removeExerciseFromWorkoutV2(
        workoutId: Int,
        planId: Int?,
        workoutBlockId: Int?,
        exerciseCustomIds: ArrayList<Int>,
    ): Flow<ApiState<Unit>>

}
