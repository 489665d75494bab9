/*
 * Draws shimmering placeholder blocks for a workout library drop-down and for a two-column program
 * grid while the real content is not yet shown. ProgramsGridListShimmer works out one thumbnail
 * size from the window width and passes it through each row to every card, so all four placeholder
 * cards share one thumbnail height. Each grey block is a Spacer styled with shimmerAnimationWith,
 * and each public composable wraps its blocks in AppShimmer.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.components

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
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith

import kotlin.math.roundToInt

@Composable
fun WorkoutLibraryDropDownShimmer(
    modifier: Modifier = Modifier
) {
    AppShimmer {
        Spacer(
            modifier
                .height(34.dp)
                .clip(RoundedCornerShape(size = 16.dp))
                .shimmerAnimationWith(cornerRadius = 10.dp)
        )
    }
}

@Composable
fun ProgramsGridListShimmer(
    modifier: Modifier = Modifier
) {
    val configuration = LocalWindowInfo.current
    val density = LocalDensity.current
    // remember has no key, so the size is computed on first composition and kept even if the
    // window width later changes. For example, a 1080 px window at density 2.625 is about 411.4
    // dp, giving a width of (411.4 - 64) / 2 = 173.7, rounded to 174, and a height of 174 * 180 /
    // 162 = 193.3, rounded to 193.
    val thumbnailSize = remember {
        // Window width in dp, minus 64dp, split over two columns; height follows a 162:180 ratio
        val screenWidthDp = configuration.containerSize.width / density.density

        val returnWidth = ((screenWidthDp - 64) / 2).roundToInt()

        val returnHeight = (returnWidth * 180f / 162f).roundToInt()

        IntSize(returnWidth, returnHeight)
    }

    AppShimmer {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            // The grid is fixed at two rows of two cards, separated by 16dp and padded by 24dp
            // above and below.
            ProgramsRowShimmer(thumbnailSize)

            Spacer(modifier = Modifier.height(16.dp))

            ProgramsRowShimmer(thumbnailSize)

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

@Composable
private fun ProgramsRowShimmer(
    thumbnailSize: IntSize,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both cards take weight 1f, so they split evenly the row width left after the 32dp gap.
        ProgramItemShimmer(modifier = Modifier.weight(1f), thumbnailSize = thumbnailSize)

        Spacer(modifier = Modifier.width(32.dp))

        ProgramItemShimmer(modifier = Modifier.weight(1f), thumbnailSize = thumbnailSize)
    }
}

@Composable
private fun ProgramItemShimmer(
    modifier: Modifier = Modifier,
    thumbnailSize: IntSize,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The thumbnail width comes from the weighted column, but its height comes from the
        // precomputed size, read as dp.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(thumbnailSize.height.dp)
                .shimmerAnimationWith(cornerRadius = 5.dp)
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The first text line is 80% of the card width, like a title.
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .height(15.dp)
                .shimmerAnimationWith(cornerRadius = 4.dp)
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Two full-width lines follow, each with a 2dp gap after it.
        repeat(2) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(15.dp)
                    .shimmerAnimationWith(cornerRadius = 4.dp)
            )
            Spacer(modifier = Modifier.height(2.dp))
        }

        // The last line is 40% wide, so the text block ends short, like the end of a paragraph.
        Spacer(
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .height(15.dp)
                .shimmerAnimationWith(cornerRadius = 4.dp)
        )
    }
}

@PreviewLightDark
@Composable
private fun DropDownPreview() {
    WorkoutLibraryDropDownShimmer()
}

@PreviewLightDark
@Composable
private fun ProgramsGridPreview() {
    ProgramsGridListShimmer()
}
