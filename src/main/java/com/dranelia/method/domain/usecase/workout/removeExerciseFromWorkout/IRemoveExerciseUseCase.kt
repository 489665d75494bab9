/*
 * Declares a suspending call that removes exercises by custom id from a workout block, returning
 * the response or null.
 */
package com.dranelia.method.domain.usecase.workout.removeExerciseFromWorkout

import com.dranelia.method.api.ApiResponse
import java.util.ArrayList

interface IRemoveExerciseUseCase {
  suspend fun removeExerciseFromWorkout(
    workoutId: String?,
    planId: String,
    workoutBlockId: String,
    exerciseCustomIds: ArrayList<Int>
  ): ApiResponse?
}
