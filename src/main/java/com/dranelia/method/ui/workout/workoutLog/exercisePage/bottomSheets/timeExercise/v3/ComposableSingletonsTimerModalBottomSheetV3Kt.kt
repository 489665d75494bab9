/*
 * Holds two composable lambdas, each run inside an AnimatedContentScope, that draw parts of the
 * timer bottom sheet from a single argument. One takes a Boolean and draws a header row for
 * countdown or exercise mode. The other takes a String and draws it as centered time text. Because
 * they are vals on an object, every caller shares the same two lambda instances.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.utils.textStyleCustomGaugeExercise
import com.dranelia.method.utils.textStyleSmallerTitle

object ComposableSingletonsTimerModalBottomSheetV3Kt {

   // Header row showing whether the timer is in countdown or exercise mode.
   internal val lambdaTimerModeRow: @Composable AnimatedContentScope.(Boolean) -> Unit = { isCountDown ->
      Row(
         modifier = Modifier.fillMaxWidth(),
         horizontalArrangement = Arrangement.Center
      ) {
         // The same Boolean picks both the icon here and the label below, so the two always agree.
         // True gives the countdown icon with the countdown string, and false gives the lightning
         // icon with the exercise string.
         Icon(
            painter = painterResource(if (isCountDown) R.drawable.ic_ready_count_down else R.drawable.ic_lightning),
            contentDescription = "",
            tint = colorResource(R.color.new_green_primary_view)
         )
         // The 4 dp gap separates the icon from the label, and the centered arrangement keeps the
         // pair grouped in the middle of the row.
         Spacer(modifier = Modifier.width(4.dp))
         Text(
            text = if (isCountDown) stringResource(id = R.string.countdown) else stringResource(id = R.string.exercise),
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleCustomGaugeExercise
         )
      }
   }

   // Centered text with the exercise time.
   internal val lambdaExerciseTimeText: @Composable AnimatedContentScope.(String) -> Unit = { exerciseTimeText ->
      Text(
         text = exerciseTimeText,
         modifier = Modifier.fillMaxWidth(),
         color = colorResource(R.color.secondary_text_color),
         textAlign = TextAlign.Center,
         style = textStyleSmallerTitle
      )
   }
}
