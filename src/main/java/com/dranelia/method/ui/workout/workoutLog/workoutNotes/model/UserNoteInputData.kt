/*
 * Identifies an exercise note by its page and exercise position.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes.model

data class UserNoteInputData(
    val pageIndex: Int,
    val exerciseIndex: Int,
    val userNote: String
)
