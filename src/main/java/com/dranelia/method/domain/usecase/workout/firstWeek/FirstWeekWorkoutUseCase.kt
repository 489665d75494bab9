/*
 * Declares suspending calls to set, read and clear a just-completed-workout flag.
 */
package com.dranelia.method.domain.usecase.workout.firstWeek

interface FirstWeekWorkoutUseCase {

  suspend fun setStateJustCompleteWorkout()

  suspend fun isJustCompleteWorkout(): Boolean

  suspend fun clearStatePerformingWorkout()
}
