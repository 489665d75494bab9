/*
 * Holds a draft-save check: the workout name, whether exercises exist, and whether editing started
 * from a draft.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

internal data class DraftCheckResult(
    val workoutName: String,
    val hasExercises: Boolean,
    val isFromDraft: Boolean
)
