/*
 * Captures exercise state for one drag: the current and pre-drag exercise lists, set counts,
 * exercise keys and the dragged exercise.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.model.DraftOwnExerciseData

data class DragSnapshot(
    val exercises: List<DraftOwnExerciseData>,
    val preDragValues: List<DraftOwnExerciseData>,
    val setList: List<Int>,
    val exerciseKeys: List<String>,
    val draggedExercise: DraftOwnExerciseData
)
