/*
 * Immutable Compose UI state for one strength-set row, with editable reps and weight fields, set
 * labels, a name color and previous-set text.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.exerciseItems

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

data class StrengthSetUiState(
    val id: String,
    val setNo: String?,
    val setCode: String?,
    val reps: TextFieldValue,
    val weight: TextFieldValue,
    val isInputEnabled: Boolean,
    val setTypeNameColor: Color,
    val previousSetText: String,
) {

}
