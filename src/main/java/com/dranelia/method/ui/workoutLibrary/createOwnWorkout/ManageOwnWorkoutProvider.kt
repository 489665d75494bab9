package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

const val KEY_EXERCISE = "exercise"

const val KEY_SUPERSET = "superset"

/**
 * Holds "sets", unlike KEY_SUPERSET's "superset"; the two keys differ.
 */
const val KEY_SUPER_SET = "sets"

const val KEY_ADD_EXERCISE = "AddExercise"

const val KEY_ADD_SUPERSET = "AddSuperset"

const val KEY_ADD_SUPERSET_FROM_OWN = "AddSupersetFromOwn"
