/*
 * Immutable state for the edit-workout screen. Every boolean defaults to false and errorType
 * defaults to NO_ERROR, so copy can build a new state by changing only the fields it needs.
 */
package com.dranelia.method.ui.workout.viewWorkout.model

import com.dranelia.method.ui.workout.viewWorkout.EditWorkoutErrorType

data class EditWorkoutUiState(
    val resetTriggered: Boolean = false,
    val createOwnExerciseTriggered: Boolean = false,
    val resetAdapter : Boolean = false,
    val showExerciseAddedSnackBar : String = "",
    val errorType: EditWorkoutErrorType = EditWorkoutErrorType.NO_ERROR,
    val isEditWorkoutSuccess : Boolean = false

)
