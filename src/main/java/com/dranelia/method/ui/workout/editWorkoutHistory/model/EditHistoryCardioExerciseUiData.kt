/*
 * Holds the minutes and seconds inputs; each TextFieldValue keeps the field's text along with its
 * cursor selection.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import androidx.compose.ui.text.input.TextFieldValue

data class EditHistoryCardioExerciseUiData(
    val minutesFieldValue: TextFieldValue,
    val secondsFieldValue: TextFieldValue,
)
