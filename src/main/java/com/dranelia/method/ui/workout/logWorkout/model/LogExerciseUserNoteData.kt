/*
 * Holds a user's exercise note and its time, both as plain strings.
 */
package com.dranelia.method.ui.workout.logWorkout.model

data class LogExerciseUserNoteData(
    val text: String = "",
    val dateTime: String = "",
)
