/*
 * Two navigation cases: add exercises, with a count defaulting to zero, or a subscription
 * recommendation with a message.
 */
package com.dranelia.method.ui.workout.viewWorkout.model

sealed class EditWorkoutNavigation {
    data class AddExercise(val addedExercisesNumber : Int = 0) : EditWorkoutNavigation()
    data class SubscriptionRecommendation(val message: String) : EditWorkoutNavigation()
}
