package com.dranelia.method.ui.workout.editCompletedWorkout.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Trailing minutes label for a top line edit field.
 */
val topLinesMinutesTrailingText :@Composable (() -> Unit)= { stringResource( id= R.string.minutes_short_hand ) .let{
// Uses the same minutes short-hand as the cardio and timed fields.
ECWEditTextTrailingText( text= it, )
} }

/**
 * Empty box content.
 */
val emptyBoxContent :@Composable (BoxScope.() -> Unit)=
{
}
