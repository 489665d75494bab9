/*
 * Holds one composable lambda that emits only Spacers, each line drawn as a rounded shimmering
 * bar.
 */
package com.dranelia.method.ui.rewards.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

// Shimmer placeholder: three paragraphs of four full-width lines and one shorter line each.
internal object ComposableSingletonsRewardsSignupAffiliateDialog {

  internal val lambda1453807041: @Composable () -> Unit = {
        run {
          // Each line is 18dp tall, and its top padding is applied after the height, so the
          // shimmer fills only the lower 13dp and the 5dp above is the gap between lines. The
          // shorter line is 60% of the width. A plain 18dp Spacer with no shimmer closes each
          // paragraph as blank space. Stacked vertically, that gives 3 × (5 × 18 + 18) = 324dp.
          repeat(3, { repeat(4, { Spacer(
            modifier =
               Modifier
                .fillMaxWidth()
                .height((18).dp)
                .padding(
                   top =
                      5.dp
                )
                .shimmerAnimationWithShape(
                   shape =
                      CircleShape
                )
          ) }); Spacer(
            modifier =
               Modifier
                .fillMaxWidth(0.6f)
                .height((18).dp)
                .padding(
                   top =
                      5.dp
                )
                .shimmerAnimationWithShape(
                   shape =
                      CircleShape
                )
          ); Spacer(
            modifier =
               Modifier
                .height((18).dp)
          ) })
        }
        Unit
  }

}
