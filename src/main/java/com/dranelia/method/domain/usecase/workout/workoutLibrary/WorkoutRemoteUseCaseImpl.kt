/*
 * Wraps each remote workout operation by copying plain arguments into a request object and passing
 * it to the injected remote workout repository, whose flow is returned without further mapping.
 * Removing, adding and rating return Either results, while editing returns an ApiState flow.
 * Editing goes through a private builder that converts the id and optional cover image before the
 * repository call. The only shared state is the repository, so the calls can be made in any order.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary

import arrow.core.Either
import com.valterel.nutrition_planner.utils.ApiError
import com.dranelia.method.api.request.AddWorkoutToProgramRequest
import com.dranelia.method.api.request.EditWorkoutRequest
import com.dranelia.method.api.request.RemoveWorkoutFromProgramRequest
import com.dranelia.method.api.request.UpdateWorkoutRatingRequest
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.model.PostWorkout
import com.dranelia.method.model.WorkoutResponse
import com.dranelia.method.network.impl.extension.toBase64
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody

class WorkoutRemoteUseCaseImpl @Inject constructor(
    private val remoteWorkoutRepository: RemoteWorkoutRepository
): WorkoutRemoteUseCase {

    /**
     * All five ids go into the request unchanged; named arguments keep each value on its matching
     * field, even though the parameter order differs from the request's.
     */
    override suspend fun removeWorkoutFromProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String,
        additionalPlanId: String,
        userLoggedWorkoutId: String
    ) : Flow<Either<ApiError, Unit>> {
        val request = RemoveWorkoutFromProgramRequest(
            workoutId = workoutId,
            workoutBlockId = workoutBlockId,
            workoutPlanId = workoutPlanId,
            userLoggedWorkoutId = userLoggedWorkoutId,
            additionalPlanId = additionalPlanId
        )
        return remoteWorkoutRepository.removeWorkoutFromProgram(request)
    }

    override suspend fun addWorkoutToProgram(
        workoutId: String,
        workoutPlanId: String,
        workoutBlockId: String
    ): Flow<Either<ApiError, Unit>> {
        val request = AddWorkoutToProgramRequest(
            workoutId = workoutId,
            workoutBlockId = workoutBlockId,
            workoutPlanId = workoutPlanId
        )
        return remoteWorkoutRepository.addWorkoutFromProgram(request)
    }

    /**
     * The Long ids become decimal strings for the request, e.g. 42L becomes "42"; the other values
     * pass through as given.
     */
    override suspend fun updateWorkoutRatings(
        workoutName: String,
        workoutBlockId: Long,
        workoutPostId: Long,
        exerciseList: String,
        weeklyAveragePerceivedIntensity: String
    ): Flow<Either<ApiError, PostWorkout>> {
        val request = UpdateWorkoutRatingRequest(
            workoutName = workoutName,
            workoutBlockId = workoutBlockId.toString(),
            workoutPostId = workoutPostId.toString(),
            exerciseList = exerciseList,
            weeklyAveragePerceivedIntensity = weeklyAveragePerceivedIntensity
        )
        return remoteWorkoutRepository.updateWorkoutRatings(request)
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

    /**
     * Starts from an empty EditWorkoutRequest and assigns its mutable fields in place, so any
     * field not set here keeps its default.
     */
    private fun createEditWorkoutRequest(workoutId: String,
                                         workoutName: String,
                                         exerciseList: String,
                                         workoutCoverRqt: RequestBody?
    ) = EditWorkoutRequest().also {
        // A non-numeric or out-of-Int-range id, such as "abc" or "3000000000", gives null instead
        // of throwing.
        it.workoutId = workoutId.toIntOrNull()
        it.workoutName = workoutName
        it.exerciseList = exerciseList
        // The cover fields are filled only when an image body is supplied; without one they stay
        // at the request's defaults.
        if (workoutCoverRqt != null) {
            it.workoutCoverImageBase64 = workoutCoverRqt.toBase64()
            // The current epoch milliseconds become a suffix, so covers uploaded in different
            // milliseconds get different names.
            it.workoutCoverName = "android_custom_workout_cover_${System.currentTimeMillis()}"
        }
    }

}
