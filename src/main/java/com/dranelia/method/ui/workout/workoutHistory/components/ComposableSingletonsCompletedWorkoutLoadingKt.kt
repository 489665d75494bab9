/*
 * Holds one composable lambda that draws an empty Spacer filling all the available space, leaving
 * a blank full-size area.
 */
package com.dranelia.method.ui.workout.workoutHistory.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsCompletedWorkoutLoadingKt {
  val `lambda$-79094202`: @Composable () -> Unit = @Composable {
    Spacer(modifier = Modifier.fillMaxSize())
  }
}
