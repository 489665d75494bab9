/*
 * Closed set of workout-log navigation targets; only SubscriptionRecommendation and AddExercise
 * carry data, and the other cases are singletons.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class LogWorkoutNavigationState {
    data class SubscriptionRecommendation(val message: String) : LogWorkoutNavigationState()

    /**
     * Both defaults give an unlimited add with zero exercises counted.
     */
    data class AddExercise(
        val isLimited: Boolean = false,
        val totalAddedExercises: Int = 0
    ) : LogWorkoutNavigationState()
    data object EditExercise : LogWorkoutNavigationState()
    data object StandBy : LogWorkoutNavigationState()
    data object Subscription : LogWorkoutNavigationState()

}
