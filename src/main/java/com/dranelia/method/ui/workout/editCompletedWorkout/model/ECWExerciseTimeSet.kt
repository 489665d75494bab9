/*
 * Holds one timed set's row: its set number and its minute and second text fields, which are
 * mutable in place.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Because shouldFadeIn is Compose state starting true, any change to it recomposes the readers.
 */
data class ECWExerciseTimeSet(
    var setNo: String = "",
    var minutesFieldValue: TextFieldValue = TextFieldValue(),
    var secondsFieldValue: TextFieldValue = TextFieldValue(),
    val shouldFadeIn: MutableState<Boolean> = mutableStateOf(true)
) : IECWExerciseSet
