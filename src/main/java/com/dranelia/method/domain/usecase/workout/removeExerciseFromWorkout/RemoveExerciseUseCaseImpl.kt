/*
 * Converts the string ids to integers and forwards them with the exercise ids to the remote
 * workout repository, returning the first component of its result.
 */
package com.dranelia.method.domain.usecase.workout.removeExerciseFromWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository
import java.util.ArrayList

class RemoveExerciseUseCaseImpl(
  private val remoteWorkoutRepository: RemoteWorkoutRepository
) : IRemoveExerciseUseCase {

  override suspend fun removeExerciseFromWorkout(
    workoutId: String?,
    planId: String,
    workoutBlockId: String,
    exerciseCustomIds: ArrayList<Int>
  ): ApiResponse? {

    val intPlanId = planId.toIntOrNull()
    val intWorkoutBlockId = workoutBlockId.toIntOrNull()
    // A missing or non-numeric workout id, such as "12a", returns null before any call.
    val intWorkoutId = workoutId?.toIntOrNull() ?: return null
    // The workout id goes in as planId and the plan id as additionalPlanId.
    val response = remoteWorkoutRepository.removeExerciseFromWorkout(
      planId = intWorkoutId,
      additionalPlanId = intPlanId,
      previousWorkoutBlockId = intWorkoutBlockId,
      customExerciseIds = exerciseCustomIds
    )
    return response.component1()
  }


}
