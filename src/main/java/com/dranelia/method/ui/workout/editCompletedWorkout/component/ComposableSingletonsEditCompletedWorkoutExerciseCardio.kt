package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Trailing minutes label for a cardio edit field.
 */
val cardioMinutesTrailingText :@Composable (() -> Unit)= { stringResource( id= R.string.minutes_short_hand ) .let{
// Resolved during composition, so the label follows the current locale; minutes use the shared
// short-hand string.
ECWEditTextTrailingText( text= it, )
} }

/**
 * Trailing seconds label for a cardio edit field.
 */
val cardioSecondsTrailingText :@Composable (() -> Unit)= { stringResource( id= R.string.edit_completed_workout_trailing_text_sec ) .let{
// Seconds come from this screen's own string, not a shared short-hand like minutes.
ECWEditTextTrailingText( text= it, )
} }
