package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

const val EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM: String = "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM"

/**
 * Top-level, so it outlives any screen; HashSet itself is unsynchronized.
 */
val createEditCustomProgramConsumedEventIds: HashSet<String> = hashSetOf<String>()
