/*
 * Keeps two composable lambdas as fixed values in nested objects, so each is built once rather
 * than on every recomposition. Both have an AnimatedContentScope receiver, so they can serve as
 * the content of an animated switch. One draws a centred icon-and-label header picked by a
 * Boolean. The other draws a given time string across the full width. Neither holds state:
 * everything shown comes from the argument and app resources.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.utils.textStyleCustomGaugeExercise
import com.dranelia.method.utils.textStyleSmallerTitle

@Suppress("ktlint:standard:function-naming")
object ComposableSingletons {

    @Suppress("ktlint:standard:backing-property-naming")
    object TimerBottomSheetKt {
        // Header showing whether the timer is in countdown or exercise mode
        internal val timerModeTitle: @Composable AnimatedContentScope.(Boolean) -> Unit =
            { isCountDown ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {

                    // The icon and the label switch on the same flag. Countdown mode pairs the
                    // ready-countdown drawable with the countdown string, and exercise mode pairs
                    // the lightning drawable with the exercise string.
                    Icon(
                        painter = painterResource(id = if (isCountDown) R.drawable.ic_ready_count_down else R.drawable.ic_lightning),
                        contentDescription = "",
                        tint = colorResource(R.color.new_green_primary_view)
                    )
                    // A fixed 4dp gap keeps the icon and label apart inside the centred row.
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(if (isCountDown) R.string.countdown else R.string.exercise),
                        color = colorResource(R.color.primary_title_text_color),
                        style = textStyleCustomGaugeExercise
                    )
                }
            }

        /**
         * Shows the passed string unchanged, so any time formatting must be done by the caller
         * before it arrives here.
         */
        internal val exerciseTimeContent: @Composable AnimatedContentScope.(String) -> Unit =
            { exerciseTimeText ->
                Text(
                    text = exerciseTimeText,
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.secondary_text_color),
                    textAlign = TextAlign.Center,
                    style = textStyleSmallerTitle
                )
            }
    }
}
