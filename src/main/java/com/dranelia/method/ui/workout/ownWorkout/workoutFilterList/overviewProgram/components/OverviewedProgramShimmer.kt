/*
 * Draws a loading placeholder for a program overview inside AppShimmer: four stacked rows, each
 * pairing a rounded block with a column of two text bars and two pill shapes. The block size is
 * derived once from the screen width and shared by the block and the column beside it, so both
 * halves of every row match in width.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import kotlin.math.roundToInt

@Composable
private fun Preview() {
    OverviewedProgramShimmer()
}

/**
 * Takes no parameters, so the placeholder always shows the same four rows whatever data is
 * loading.
 */
@Composable
fun OverviewedProgramShimmer() =
    AppShimmer {
        Column(modifier = Modifier.fillMaxSize()) {
            TabLayoutShimmer()
        }
    }

@Composable
private fun TabLayoutShimmer() {
    val configuration = LocalConfiguration.current
    // Half of the screen width minus 42dp, with a 152:74 width-to-height ratio
    val size = remember {
        val width = (configuration.screenWidthDp - 42) / 2
        IntSize(width = width, height = (width * 74f / 152).roundToInt())
    }
    val width = size.width.dp
    val height = size.height.dp
    val outerRadius = 5.dp
    val innerRadius = 4.dp
    val height22 = 22.dp
    val height30 = 30.dp
    // Each row is followed by its own 16dp gap, so a gap also follows the last row.
    repeat(4) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Clipping before the shimmer modifier keeps the shimmer drawing inside the rounded
            // corners.
            Spacer(
                modifier = Modifier
                    .width(width)
                    .height(height)
                    .clip(RoundedCornerShape(outerRadius))
                    .shimmerAnimationWith(outerRadius),
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Same width as the block, so a row spans 2 * width + 10dp; at 159dp that is 328dp,
            // aligned to the start.
            Column(
                modifier = Modifier.width(width),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(height22)
                            .clip(RoundedCornerShape(innerRadius))
                            .shimmerAnimationWith(innerRadius)
                    )
                    // Padding on an empty Spacer leaves a 2dp gap between the two bars.
                    Spacer(Modifier.padding(top = 2.dp))
                    // The shorter second bar is 80% of the column width, about 127dp when the
                    // width is 159dp.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .height(height22)
                            .clip(RoundedCornerShape(innerRadius))
                            .shimmerAnimationWith(innerRadius)
                    )
                }

                // Reuses the 4dp inner radius as the gap above the pills.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = innerRadius),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both pills take weight 1f, so they split what is left after the 16dp gap:
                    // (159 - 16) / 2 = 71.5dp each.
                    Spacer(
                        modifier = Modifier
                            .clip(CircleShape)
                            .weight(1f)
                            .height(height30)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Spacer(
                        modifier = Modifier
                            .clip(CircleShape)
                            .weight(1f)
                            .height(height30)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                }
            }
        }
        // Separates this row from the next one.
        Spacer(modifier = Modifier.height(16.dp))
    }
}
