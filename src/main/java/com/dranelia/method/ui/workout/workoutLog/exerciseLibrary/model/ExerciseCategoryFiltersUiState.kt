/*
 * Keeps two filter dropdowns, body part and exercise type, each with its own selected text;
 * everything defaults to empty strings and empty dropdown data.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import com.dranelia.method.common.compose.dropDown.DropDownData

data class ExerciseCategoryFiltersUiState(
    val selectedBodyPartText : String = "",
    val bodyParts : DropDownData<ExerciseCategoryFilterData> = DropDownData(),
    val selectedExerciseTypeText : String = "",
    val exerciseTypes : DropDownData<ExerciseCategoryFilterData> = DropDownData()
)
