/*
 * Holds one composable lambda that stacks two header-and-shimmer pairs in a full-width column,
 * first for exercise styles and then for body parts, each followed by a 24 dp gap.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R

// Loading placeholder for the workout library section: carousel headers with shimmer carousels.
internal object `ComposableSingletons$WorkoutLibrarySectionComposableKt` {
  internal val `lambda$-1364639830`: @Composable (() -> Unit) = {
    Column(modifier = Modifier.fillMaxWidth()) {
      // The see-all click handler is empty, so tapping it does nothing while the placeholder is
      // shown.
      WorkoutsHomeCarouselHeader(
          title = stringResource(R.string.workouts_by_exercise_style),
          showSeeAll = false,
          onSeeAllClick = {})
      ExerciseStyleCarouselShimmer()
      Spacer(Modifier.height(24.dp))
      WorkoutsHomeCarouselHeader(
          title = stringResource(R.string.workouts_by_body_part),
          showSeeAll = false,
          onSeeAllClick = {})
      BodyPartCarouselShimmer()
      // The trailing spacer keeps 24 dp after the last shimmer, the same gap as between the two
      // pairs.
      Spacer(Modifier.height(24.dp))
    }
  }
}
