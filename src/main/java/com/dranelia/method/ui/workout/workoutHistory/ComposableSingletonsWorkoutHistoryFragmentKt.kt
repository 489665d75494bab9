/*
 * Holds one composable content lambda that takes a CompletedWorkoutScreenState inside an
 * AnimatedContentScope and draws a full-size column, centred both ways, whose content depends on
 * the kind of loading. A full-screen load shows a green spinner, a data load shows a shimmer
 * placeholder, and a file download hands the state to FileDownloadingComposable.
 */
package com.dranelia.method.ui.workout.workoutHistory

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.ui.workout.workoutHistory.components.CompletedWorkoutShimmer
import com.dranelia.method.ui.workout.workoutHistory.components.FileDownloadingComposable
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutScreenState

internal object `ComposableSingletons$WorkoutHistoryFragmentKt` {
  // Content shown for each loading state of the completed workout screen
  internal val `lambda$1829574596`: @Composable AnimatedContentScope.(CompletedWorkoutScreenState) -> Unit = { state ->
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Only the three Loading subtypes produce content. Any other state falls to the else branch,
      // so the column still fills the space but draws nothing.
      when (state) {
        is CompletedWorkoutScreenState.Loading.FullScreen -> {
          // The spinner is 32 dp wide with a 4 dp stroke and takes its colour from the app's
          // colour resource.
          CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = colorResource(R.color.new_green_primary_view),
            strokeWidth = 4.dp
          )
        }

        is CompletedWorkoutScreenState.Loading.Data -> {
          CompletedWorkoutShimmer()
        }

        is CompletedWorkoutScreenState.Loading.FileDownloading -> {
          // The state is passed as a lambda returning it rather than as a plain value, so the
          // downloading composable reads it only when it invokes the lambda.
          FileDownloadingComposable({ state })
        }

        else -> Unit
      }
    }
  }
}
