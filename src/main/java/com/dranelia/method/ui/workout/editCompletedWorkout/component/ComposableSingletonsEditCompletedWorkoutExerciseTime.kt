package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Trailing minutes label for a timed exercise edit field.
 */
val timeMinutesTrailingText :@Composable (() -> Unit)= { stringResource( id= R.string.minutes_short_hand ) .let{
// Reads the same resource as the cardio minutes label, so changing that string changes both.
ECWEditTextTrailingText( text= it, )
} }

/**
 * Trailing seconds label for a timed exercise edit field.
 */
val timeSecondsTrailingText :@Composable (() -> Unit)= { stringResource( id= R.string.edit_completed_workout_trailing_text_sec ) .let{
// Shares its resource with the cardio seconds label.
ECWEditTextTrailingText( text= it, )
} }
