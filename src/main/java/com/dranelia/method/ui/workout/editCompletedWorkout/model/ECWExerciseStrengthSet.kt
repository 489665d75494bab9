/*
 * Holds one strength set's editable state: reps and weight as text-field values that keep cursor
 * and selection.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * shouldFadeIn starts true; as a MutableState, Compose code reading it recomposes when it changes.
 */
data class ECWExerciseStrengthSet(
    val setId: Long = 0,
    var setNo: String = "",
    var totalRepsFieldValue: TextFieldValue = TextFieldValue(
        text = ""
    ),
    var totalWeightsFieldValue: TextFieldValue = TextFieldValue(
        text = "",
    ),
    val shouldFadeIn: MutableState<Boolean> = mutableStateOf(true)
) : IECWExerciseSet
