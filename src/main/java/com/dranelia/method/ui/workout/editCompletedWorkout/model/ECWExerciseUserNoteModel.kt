/*
 * Bundles an exercise's note texts with JSON strings; only addEditNotePassedJson can be reassigned
 * after construction.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

data class ECWExerciseUserNoteModel(
    val currentUserNote: String? = null,
    val latestUserNote: String? = null,
    val recentDate: String? = null,

    // Passed JSON
    val allNotesPassedJson: String = "",
    var addEditNotePassedJson: String = "",
)
