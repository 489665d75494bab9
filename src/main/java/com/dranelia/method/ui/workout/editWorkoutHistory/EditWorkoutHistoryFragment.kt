package com.dranelia.method.ui.workout.editWorkoutHistory

/**
 * Sender and receiver of this result must use this same key string.
 */
const val KEY_RESULT_UPDATED_WORKOUT_DATA = "KEY_RESULT_UPDATED_WORKOUT_DATA"
