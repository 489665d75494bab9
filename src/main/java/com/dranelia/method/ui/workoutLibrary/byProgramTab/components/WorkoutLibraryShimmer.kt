/*
 * Draws placeholder skeletons for a workout library screen while content loads: one rounded bar
 * for a dropdown, and a grid of two rows with two program cards each. ProgramsGridListShimmer
 * computes a thumbnail size once from the window width and density. It passes that size through
 * ProgramsRowShimmer to each ProgramItemShimmer, which stacks a thumbnail block above text-line
 * bars. Each public skeleton is wrapped in AppShimmer, and every visible block applies
 * shimmerAnimationWith with a dp value.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import kotlin.math.roundToInt

@Composable
fun WorkoutLibraryDropDownShimmer(modifier: Modifier = Modifier) {
    // The caller's modifier goes on the bar itself, so the caller sets its width while the height
    // stays fixed at 34dp.
    AppShimmer {
        Spacer(
            modifier = modifier
                .height(34.dp)
                .clip(RoundedCornerShape(16.dp))
                .shimmerAnimationWith(10.dp)
        )
    }
}

@Composable
fun ProgramsGridListShimmer(modifier: Modifier = Modifier) {
    // The size below is remembered without keys, so it is computed once from these values and is
    // not recomputed if the window later changes size.
    val windowSize = LocalWindowInfo.current
    val density = LocalDensity.current

    // Two items per row: screen width in dp minus 64dp of padding and spacing, height at a 180:162 ratio
    val thumbnailSize = remember {
        // containerSize is in pixels, so dividing by density gives dp; for example, 1080px at
        // density 2.75 gives about 392.7dp, minus 64 is 328.7, halved is 164.4.
        val thumbnailSizeInDp = (windowSize.containerSize.width / density.density - 64) / 2
        val thumbnailWidth = thumbnailSizeInDp.roundToInt()
        // Continuing the example, width 164 gives height 164 * 180 / 162 = 182.2, rounded to 182.
        val thumbnailHeight = (thumbnailWidth * 180f / 162f).roundToInt()

        IntSize(width = thumbnailWidth, height = thumbnailHeight)
    }

    AppShimmer {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            ProgramsRowShimmer(thumbnailSize = thumbnailSize)
            Spacer(modifier = Modifier.height(16.dp))
            ProgramsRowShimmer(thumbnailSize = thumbnailSize)

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
private fun ProgramsRowShimmer(thumbnailSize: IntSize) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Equal weights split the width left after the 32dp gap evenly between the two cards.
        ProgramItemShimmer(modifier = Modifier.weight(1f), thumbnailSize)
        Spacer(modifier = Modifier.width(32.dp))
        ProgramItemShimmer(modifier = Modifier.weight(1f), thumbnailSize)
    }
}

@Composable
private fun ProgramItemShimmer(
    modifier: Modifier = Modifier,
    thumbnailSize: IntSize
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the computed height is used here; the width fills the weighted column, so
        // thumbnailSize.width has no effect.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(thumbnailSize.height.dp)
                .shimmerAnimationWith(5.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(15.dp)
                .shimmerAnimationWith(4.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Each pass adds a 2dp gap after its line, so a 2dp gap also comes before the final
        // 40%-width line.
        repeat(2) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp)
                    .shimmerAnimationWith(4.dp)
            )
            Spacer(modifier = Modifier.height(2.dp))
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .height(15.dp)
                .shimmerAnimationWith(4.dp)
        )
    }
}

@Composable
private fun DropDownPreview() {
    WorkoutLibraryDropDownShimmer()
}

@Composable
private fun ProgramsGridPreview() {
    ProgramsGridListShimmer()
}
