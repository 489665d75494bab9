/*
 * Closed set of navigation targets for logging a workout; AddExercise carries a limit flag and a
 * count of added exercises.
 */
package com.dranelia.method.ui.workout.workoutLog.models

sealed class LogWorkoutNavigation {
    data class SubscriptionRecommendation(val message: String) : LogWorkoutNavigation()
    data object Subscription : LogWorkoutNavigation()
    data class AddExercise(
        val isLimited: Boolean = false,
        val totalAddedExercises: Int = 0,
    ) : LogWorkoutNavigation()
}
