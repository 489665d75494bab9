package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

/**
 * Key string, spelled the same as the constant name.
 */
const val DATA_SELECTED_EXERCISES = "DATA_SELECTED_EXERCISES"
