/*
 * Provides loading placeholders for the workouts home screen, drawn as blank spacers painted with
 * a shimmer. The first two wrap their shapes in AppShimmer and pass its brush to
 * shimmerAnimationWithShape. The week row calls that modifier without a brush and outside
 * AppShimmer. Each placeholder sets its own fixed sizes.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * Shows a single full-width card, 280dp tall with 12dp rounded corners, painted with the brush
 * that AppShimmer passes in.
 */
@Composable
fun WorkoutsCurrentProgramShimmer() {
    AppShimmer { brush ->
        Spacer(
            modifier = Modifier
                .shimmerAnimationWithShape(
                    shape = RoundedCornerShape(12.dp),
                    brush = brush
                )
                .fillMaxWidth()
                .height(280.dp)
        )
    }
}

@Composable
private fun NoProgramShimmer() {
    AppShimmer {
        Column {
            // CircleShape on a 136 by 18dp box rounds each end with a 9dp radius, which gives a
            // pill-shaped title bar.
            Spacer(
                modifier = Modifier
                    .shimmerAnimationWithShape(CircleShape, brush = it)
                    .width(136.dp)
                    .height(18.dp)
            )

            // Leaves an 8dp gap between the title bar and the 64dp rounded block below it.
            Spacer(modifier = Modifier.height(8.dp))

            Spacer(
                modifier = Modifier
                    .shimmerAnimationWithShape(RoundedCornerShape(8.dp), brush = it)
                    .fillMaxWidth()
                    .height(64.dp)
            )
        }
    }
}

@Composable
internal fun WeekPageRowShimmer() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both blocks have weight 1f, so they split the width left after the 8dp gap evenly. On a
        // 360dp row, each block is 176dp wide.
        Spacer(
            Modifier
                .weight(1f)
                .height(60.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
        )
        Spacer(Modifier.width(8.dp))
        Spacer(
            Modifier
                .weight(1f)
                .height(60.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
        )
    }
}
