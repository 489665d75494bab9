/*
 * Draws the loading placeholder for the program details screen inside AppShimmer. It stacks a
 * banner block, a title bar, three text bars and a section heading, then adds four rows of paired
 * cards from TabLayoutShimmer. Each grey shape is a Spacer that is clipped and then given a
 * shimmer modifier with the same radius or shape. Fixed spacers between the shapes set the
 * vertical rhythm. The only outside input is the screen width that TabLayoutShimmer reads to size
 * its cards.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import kotlin.math.roundToInt

@Composable
fun ByProgramDetailsShimmer() {
    AppShimmer(
        content = {
            // The screen's own column scrolls; a second vertical scroll inside it cannot be measured.
            Column {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(138.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .shimmerAnimationWith(16.dp)
                )
                Spacer(Modifier.height(22.dp))
                // Title bar spans 80% of the width, and the heading further down spans 60%.
                Spacer(
                    Modifier
                        .fillMaxWidth(.8f)
                        .height(22.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .shimmerAnimationWith(4.dp)
                )

                Spacer(Modifier.height(12.dp))
                // No spacers sit between these three bars, so they stack flush into one 48.dp-tall
                // block.
                repeat(3) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .shimmerAnimationWith(4.dp)
                    )
                }
                Spacer(Modifier.height(42.dp))
                Spacer(
                    Modifier
                        .fillMaxWidth(.6f)
                        .height(22.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .shimmerAnimationWith(4.dp)
                )

                Spacer(Modifier.height(12.dp))
                TabLayoutShimmer()
            }
        }
    )
}

@Composable
private fun TabLayoutShimmer() {
    // The configuration is read outside remember because composition locals can only be read
    // directly in the composable body.
    val configuration = LocalConfiguration.current
    // Half of the screen width without margins, with a 152:74 aspect ratio
    val cardSize = remember {
        // Integer division floors odd results. For example, a 360 dp screen gives (360 - 42) / 2 =
        // 159 wide and 159 * 74 / 152 ≈ 77.4, which rounds to 77 high. remember has no key, so
        // this size is kept across recompositions.
        val width = (configuration.screenWidthDp - 42) / 2
        IntSize(
            width,
            (width * 74f / 152).roundToInt()
        )
    }
    // Each of the four rows is followed by a 16.dp gap, including the last one.
    repeat(4) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Int sizes are turned into dp here, so the card is exactly cardSize wide and high.
            Spacer(
                Modifier
                    .width((cardSize.width).dp)
                    .height(cardSize.height.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .shimmerAnimationWith(5.dp)
            )

            Spacer(
                Modifier.width(10.dp)
            )
            // The text column matches the card width, so a row is 2 × 159 + 10 = 328 dp wide on a
            // 360 dp screen.
            Column(
                modifier = Modifier
                    .width(cardSize.width.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Column {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(22.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .shimmerAnimationWith(4.dp)
                    )
                    // This zero-size spacer adds only its 2.dp top padding as a gap between the
                    // two bars.
                    Spacer(
                        Modifier.padding(top = 2.dp)
                    )
                    Spacer(
                        Modifier
                            .fillMaxWidth(.8f)
                            .height(22.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .shimmerAnimationWith(4.dp)
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                ) {
                    // Both pills take weight 1f, so they split the width left after the 16.dp gap.
                    // For example, (159 - 16) / 2 = 71.5 dp each.
                    Spacer(
                        Modifier
                            .clip(CircleShape)
                            .weight(1f)
                            .height(30.dp)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                    Spacer(
                        Modifier.width(16.dp)
                    )
                    Spacer(
                        Modifier
                            .clip(CircleShape)
                            .weight(1f)
                            .height(30.dp)
                            .shimmerAnimationWithShape(CircleShape)
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Renders the full placeholder in the IDE preview.
 */
@Composable
@Preview
private fun Preview() {
    ByProgramDetailsShimmer()
}
