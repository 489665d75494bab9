/*
 * Carries the note text and two indexes into the note screen.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.model

data class ExerciseUserNoteInputData(
    val pageIndex: Int,
    val exerciseIndex: Int,
    val userNote: String,
)
