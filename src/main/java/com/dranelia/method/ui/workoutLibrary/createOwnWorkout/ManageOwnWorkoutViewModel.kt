package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

/**
 * KEY_SUPER_SET holds "sets", a different value from KEY_SUPERSET.
 */
const val KEY_EXERCISE = "exercise"
const val KEY_SUPERSET = "superset"
const val KEY_SUPER_SET = "sets"
