/*
 * Pairs a newly created exercise with the workout it belongs to, and that workout may be absent.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.Exercise
import com.dranelia.method.model.Workout

data class LogWorkoutCreateExercisesUiModel (
    val workoutData: Workout? = null,
    val createdExercise: Exercise
)
