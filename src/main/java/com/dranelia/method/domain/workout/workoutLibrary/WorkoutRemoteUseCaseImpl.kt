/*
 * Turns workout parameters into request objects, passes each to the injected
 * RemoteWorkoutRepository, and returns the repository's flow unchanged. Each call builds a new
 * request and no state is kept between calls. All conversion happens here: camelCase arguments
 * become snake_case request fields, Long ids become strings, and an edit's cover image body is
 * Base64-encoded. The add and rating calls return Flow of Either<ApiError, …>, editing returns a
 * Flow of ApiState, and removal takes its return type from the repository call.
 */
package com.dranelia.method.domain.workout.workoutLibrary

import arrow.core.Either

import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.request.AddWorkoutToProgramRequest
import com.dranelia.method.domain.request.EditWorkoutRequest
import com.dranelia.method.domain.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.domain.request.UpdateWorkoutRatingRequest
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.network.impl.extension.toBase64
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import okhttp3.RequestBody

class WorkoutRemoteUseCaseImpl @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository
) : WorkoutRemoteUseCase {
    /**
     * The return type is inferred from the repository call, and userLoggedWorkoutId is sent as
     * scheduled_workout_id.
     */
    override suspend fun removeWorkoutFromProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String,
        additionalPlanId: String,
        userLoggedWorkoutId: String
    ) = remoteWorkoutRepository.removeWorkoutFromProgram(
        request = RemoveWorkoutFromProgramRequest(
            workout_id = workoutId,
            workout_block_id = workoutBlockId,
            workout_plan_id = workoutPlanId,
            scheduled_workout_id = userLoggedWorkoutId,
            additional_workout_plan_id = additionalPlanId
        )
    )

    override suspend fun addWorkoutToProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<Either<ApiError, Unit>> {
        // Only the three ids go into the request, and the repository method used is the one named
        // addWorkoutFromProgram.
        return remoteWorkoutRepository.addWorkoutFromProgram(
            request = AddWorkoutToProgramRequest(
                workout_id = workoutId,
                workout_block_id = workoutBlockId,
                workout_plan_id = workoutPlanId
            )
        )
    }

    override suspend fun updateWorkoutRatings(
        workoutName: String,
        workoutBlockId: Long,
        workoutPostId: Long,
        exerciseList: String,
        weeklyAveragePerceivedIntensity: String
    ): Flow<Either<ApiError, PostWorkout?>> {
        // Both Long ids are sent as decimal strings, so 42L becomes "42". The exercise list and
        // intensity strings pass through untouched.
        return remoteWorkoutRepository.updateWorkoutRatings(
            request = UpdateWorkoutRatingRequest(
                workout_name = workoutName,
                workout_block_id = workoutBlockId.toString(),
                workout_post_id = workoutPostId.toString(),
                exercise_list = exerciseList,
                weekly_average_perceived_intensity = weeklyAveragePerceivedIntensity
            )
        )
    }

    override suspend fun editWorkout(
        workoutId: String,
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody?
    ): Flow<ApiState<WorkoutResponse>> {
        val request = createEditWorkoutRequest(workoutId, workoutName, exerciseList, workoutCoverRqt)
        return remoteWorkoutRepository.editWorkout(request)
    }

    private fun createEditWorkoutRequest(
        workoutId: String,
        workoutName: String,
        exerciseList: String,
        workoutCoverRqt: RequestBody?
    ): EditWorkoutRequest {
        val request = EditWorkoutRequest()
        // A non-numeric, empty or out-of-Int-range id such as "abc" becomes null instead of
        // throwing, so the request then carries a null id. "17" becomes 17.
        request.workoutId = workoutId.toIntOrNull()
        request.workoutName = workoutName
        request.exerciseList = exerciseList
        // The cover fields are set only when a body is given. Otherwise they keep whatever
        // EditWorkoutRequest starts with.
        workoutCoverRqt?.let { coverImage ->
            request.workoutCoverImageBase64 = coverImage.toBase64()
            // The name gets the current wall-clock milliseconds as its suffix, so each edit with a
            // cover gets its own name.
            request.workoutCoverName = "android_custom_workout_cover_${System.currentTimeMillis()}"
        }
        return request
    }
}
