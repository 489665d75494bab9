/*
 * Editable exercise entry in a workout draft; every field has a default, so a no-argument call
 * builds a blank entry.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model

import com.dranelia.method.ui.viewProgram.programDetails.ExerciseCodeStick

data class DraftWorkoutExerciseUiData(
    val uiId: Int = 0,
    val code: String = "",
    val stick: ExerciseCodeStick = ExerciseCodeStick.NONE,
    val name: String = "",
    val description: String = "",
)
