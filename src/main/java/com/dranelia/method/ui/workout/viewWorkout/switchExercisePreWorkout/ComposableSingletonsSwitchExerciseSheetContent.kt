/*
 * Keeps one composable lambda that draws a check icon tinted with the theme's primary colour.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dranelia.method.R

/**
 * Icono que indica si un item está seleccionado.
 */
internal object `ComposableSingletons$SwitchExerciseSheetContentKt` {
  /**
   * The AnimatedVisibilityScope receiver means this runs as AnimatedVisibility content, so the
   * icon follows its enter and exit animations; the description string is read by accessibility
   * services.
   */
  internal val `lambda$_2033969502`: @Composable AnimatedVisibilityScope.() -> Unit = {
      Icon(
        painter = painterResource(id = R.drawable.ic_check_transparent), 
        contentDescription = stringResource(id = R.string.item_selected),
        tint = MaterialTheme.colorScheme.primary)
  }
}
