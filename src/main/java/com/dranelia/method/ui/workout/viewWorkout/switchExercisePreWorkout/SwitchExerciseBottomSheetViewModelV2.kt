package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

/**
 * Each key's string equals its constant name, which keeps the keys distinct.
 */
const val KEY_SWITCH_EXERCISE_WORKOUT_ID = "KEY_SWITCH_EXERCISE_WORKOUT_ID"
const val KEY_SWITCH_EXERCISE_INDEX = "KEY_SWITCH_EXERCISE_INDEX"
const val KEY_SWITCH_EXERCISE_IS_HOME = "KEY_SWITCH_EXERCISE_IS_HOME"
