/*
 * Holds the workout and an integer progress value while adding exercises.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.Workout

data class LogWorkoutAddExercisesUiModel(
    val workoutData: Workout? = null,
    val progress: Int = 0,
)
