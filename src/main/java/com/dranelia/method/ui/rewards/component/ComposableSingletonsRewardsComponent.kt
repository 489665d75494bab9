/*
 * Holds one composable lambda that draws a single pill-shaped shimmering bar, 48dp tall.
 */
package com.dranelia.method.ui.rewards.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

// Shimmer placeholder shown while the rewards content is loading.
internal object ComposableSingletonsRewardsComponent {

  internal val lambda373363044: @Composable () -> Unit = {
        run {
          // The padding comes before the clip and the width, so the bar is inset 16dp on each side
          // and spans the rest. The shimmer is given the same circle shape as the clip, so the
          // animation keeps the rounded ends.
          Spacer(
            modifier =
               Modifier
                .padding(horizontal = 16.dp)
                .clip(
                   shape =
                      CircleShape
                )
                .fillMaxWidth()
                .height((48).dp)
                .shimmerAnimationWithShape(
                   shape =
                      CircleShape
                )
          )
        }
        Unit
  }

}
