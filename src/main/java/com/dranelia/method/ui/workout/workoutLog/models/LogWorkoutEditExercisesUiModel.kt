/*
 * Holds the workout and the current page index, -1 by default, while editing exercises.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.Workout

data class LogWorkoutEditExercisesUiModel(
    val workoutData: Workout? = null,
    val currentPageIndex: Int = -1,
)
