/*
 * Integer constants for two start-workout screen types: OTHER is 0 and DETAIL is 1.
 */
package com.dranelia.method.ui.workout.viewWorkout.model

object StartWorkoutScreenType {
    const val OTHER = 0
    const val DETAIL = 1
}
