/*
 * Holds a shared set of consumed event id strings and an event name constant.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import java.util.HashSet

val createEditCustomProgramConsumedEventIds = HashSet<String>()
const val EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM = "EVENT_ADD_WORKOUT_TO_CUSTOM_PROGRAM"
