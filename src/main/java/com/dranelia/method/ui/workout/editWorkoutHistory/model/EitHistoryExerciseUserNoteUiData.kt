/*
 * Groups an exercise's current and latest user notes, a recent date, and all notes as one JSON
 * string.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

data class EitHistoryExerciseUserNoteUiData(
    val currentUserNote: String? = null,
    val latestUserNote: String? = null,
    val recentDate: String? = null,
    val allNotesPassedJson: String = ""
)
