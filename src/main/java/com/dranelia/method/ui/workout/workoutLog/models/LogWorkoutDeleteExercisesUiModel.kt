/*
 * Holds the workout, the progress and a page index, -1 by default, while deleting exercises.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.Workout

data class LogWorkoutDeleteExercisesUiModel(
    val workoutData: Workout? = null,
    val progress: Int = 0,
    val pageIndexShouldScrollTo: Int = -1
)
