/*
 * Draws a loading placeholder for a horizontal carousel: a row of itemCount identical columns,
 * each with a shimmering thumbnail block, a short title bar and a wider text block, plus fixed
 * vertical gaps. Optional start and end spacers inset the row. The thumbnail width constant sizes
 * both the image block and the text block, so their edges line up.
 */
package com.dranelia.method.ui.workoutsHome.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimation

const val WORKOUTS_THUMBNAIL_WIDTH = 154
/**
 * This is a Double, 154 * 1.25 = 192.5, so the thumbnail is 192.5.dp tall.
 */
const val WORKOUTS_THUMBNAIL_HEIGHT = 154 * 1.25

@Composable
fun CarouselBodyShimmer(
    modifier: Modifier = Modifier,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp,
    itemCount: Int,
) {
    Row(modifier = modifier) {

        // A zero or negative padding adds no spacer.
        if (startPadding > 0.dp) {
            Spacer(Modifier.width(startPadding))
        }

        // An itemCount of zero or less draws no items, only the paddings.
        repeat(itemCount) { index ->
            Column {
                // Clipping comes before the shimmer in the modifier chain, so the shimmer is drawn
                // inside the rounded shape.
                Spacer(
                    modifier =
                        Modifier.size(
                                width = WORKOUTS_THUMBNAIL_WIDTH.dp,
                                height = WORKOUTS_THUMBNAIL_HEIGHT.dp,
                            )
                            .clip(RoundedCornerShape(12.dp))
                            .shimmerAnimation(),
                )
                Spacer(Modifier.height(16.dp))
                Spacer(
                    modifier =
                        Modifier.width(90.dp)
                            .height(20.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .shimmerAnimation(),
                )
                Spacer(Modifier.height(4.dp))
                Spacer(
                    modifier =
                        Modifier.width(WORKOUTS_THUMBNAIL_WIDTH.dp)
                            .height(36.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .shimmerAnimation(),
                )
                Spacer(Modifier.height(6.dp))
            }

            // The gap goes only between items, so three items get two 8.dp gaps.
            if (index < itemCount - 1) {
                Spacer(Modifier.width(8.dp))
            }
        }

        if (endPadding > 0.dp) {
            Spacer(Modifier.width(endPadding))
        }
    }
}
