package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

/**
 * Each key's string equals its constant name, which keeps the keys distinct.
 */
const val KEY_SWITCH_EXERCISE_PRE_WORKOUT = "KEY_SWITCH_EXERCISE_PRE_WORKOUT"
const val KEY_SWITCH_EXERCISE_CODE = "KEY_SWITCH_EXERCISE_CODE"
const val KEY_SWITCH_EXERCISE_CURRENT = "KEY_SWITCH_EXERCISE_CURRENT"
const val KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT = "KEY_SWITCH_EXERCISE_PRE_WORKOUT_RESULT"
