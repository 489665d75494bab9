/*
 * Holds the display text for one exercise row, plus its superset grouping.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

/**
 * Only key is required; by default a row is a one-member group, is not a superset header, and is
 * last in its group.
 */
data class ExerciseRowUiData(
    val key: String,
    val code: String = "",
    val name: String = "",
    val description: String = "",
    val sets: String = "",
    val reps: String = "",
    val rir: String = "",
    val rest: String = "",
    val time: String = "",
    val exerciseType: String = "",
    val groupSize: Int = 1,
    val isSupersetHeader: Boolean = false,
    val isLastInGroup: Boolean = true
)
