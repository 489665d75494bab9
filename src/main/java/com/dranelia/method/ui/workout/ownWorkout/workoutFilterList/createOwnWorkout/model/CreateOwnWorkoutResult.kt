/*
 * Result of creating an own workout: the created workout, a subscription or ordinary error
 * message, or StandBy.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout.model

import com.dranelia.method.model.GeneralWorkout

sealed class CreateOwnWorkoutResult {
    data class Success(val data: GeneralWorkout) : CreateOwnWorkoutResult()
    data class SubscriptionError(val message: String): CreateOwnWorkoutResult()
    data class NormalError(val message: String) : CreateOwnWorkoutResult()

    data object StandBy: CreateOwnWorkoutResult()
}
