package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import androidx.compose.ui.text.input.TextFieldValue

/* The state of the text typed in the search bar
 * */
data class AddExerciseSearchState(
    val textFieldValue: TextFieldValue = TextFieldValue(), val isEnabled: Boolean = true
)
