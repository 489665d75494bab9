/*
 * Shared bundle keys for passing a program draft and its list position.
 */
package com.dranelia.method.ui.workout.ownWorkout

object CreateProgramConstants {
    const val DRAFT_KEY = "draftKey"
    const val OWN_PROGRAM_DRAFT_POSITION_KEY = "adapterPosition"
}
