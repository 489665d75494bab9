/*
 * Stores a cardio set's minutes and seconds as unparsed, editable text-field values.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import androidx.compose.ui.text.input.TextFieldValue

data class ECWExerciseCardioSet(
    val minutesFieldValue: TextFieldValue,
    val secondsFieldValue: TextFieldValue
) : IECWExerciseSet
