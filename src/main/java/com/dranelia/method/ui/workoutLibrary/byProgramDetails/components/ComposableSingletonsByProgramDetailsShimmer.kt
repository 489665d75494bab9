/*
 * Holds one composable lambda that draws a loading skeleton: a padded column of shimmering blocks,
 * a row of four cells, then the tab-layout shimmer. Each block is a Spacer with a fixed size that
 * then gets shimmerAnimationWith, so the layout needs no data.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith

internal object `ComposableSingletons$ByProgramDetailsShimmerKt` {
    // Placeholder layout shown while the program details are loading.
    internal val `lambda$-1028330918`: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Spacer(Modifier.height(16.dp))
            // Full-width bar, 41dp tall, with shimmerAnimationWith given 12.dp after the size is
            // set.
            Spacer(Modifier.fillMaxWidth().height(41.dp).shimmerAnimationWith(12.dp))
            // This spacer and the next one together leave a 24dp gap.
            Spacer(Modifier.height(16.dp))
            Spacer(Modifier.height(8.dp))
            Spacer(Modifier.width(120.dp).height(20.dp).shimmerAnimationWith(8.dp))
            // Each pass adds a 2dp gap and then an 18dp line, so the three lines take 3 × 20 =
            // 60dp.
            repeat(3) {
                Spacer(Modifier.height(2.dp))
                Spacer(Modifier.fillMaxWidth().height(18.dp).shimmerAnimationWith(8.dp))
            }
            Spacer(Modifier.height(8.dp))
            // The four weight(1f) cells split the width that is left after three 2dp gaps. For
            // example, a 360dp-wide column minus 32dp of padding leaves 328dp, so each cell is
            // (328 − 6) / 4 = 80.5dp.
            Row(modifier = Modifier.fillMaxWidth().height(42.dp)) {
                repeat(4) { index ->
                    Spacer(
                        Modifier
                            .weight(1f)
                            .height(42.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .shimmerAnimationWith(4.dp),
                    )
                    // Gap between items, but not after the last one.
                    if (index < 3) {
                        Spacer(Modifier.width(2.dp))
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
            // The tab shimmer sits last, below a 24dp gap.
            TabLayoutShimmer()
        }
    }
}
