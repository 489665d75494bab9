/*
 * Pairs a possibly null updated exercise with a progress-update flag.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers

import com.dranelia.method.model.Exercise

data class CardioFinishedResult(
    val updatedExercise: Exercise?,
    val shouldUpdateProgress: Boolean,
)
