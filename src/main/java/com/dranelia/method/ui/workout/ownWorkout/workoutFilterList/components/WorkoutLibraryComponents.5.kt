/*
 * Draws a loading placeholder for a workout library screen: a top bar, a section header, a row of
 * three chip blocks, then as many workout rows as the window height allows. Each workout row is an
 * image block beside a title bar and two pill buttons separated by a divider. The single private
 * composable first turns the window height into dp and, once, into a row count. It then lays every
 * block out inside AppShimmer, which animates the blocks through the shimmer modifiers. The caller
 * supplies the title column width and the button width, which set each row's horizontal layout.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape
import kotlin.math.roundToInt

/**
 * Divisor for the visible-row estimate; it equals the 74.dp height given to each row's image block
 * and title column.
 */
private const val WORKOUT_ITEM_HEIGHT = 74

/**
 * The two width parameters are plain dp values converted with .dp, and isDarkTheme only selects
 * the divider colour.
 */
@Composable
private fun WorkoutTabShimmer(
    modifier: Modifier = Modifier,
    workoutTitleWidthInDp: Float,
    addViewBtnWidth: Float,
    isDarkTheme: Boolean,
) {
    val windowInfo = LocalWindowInfo.current
    val density = LocalDensity.current
    // containerSize is in pixels, so dividing by the density factor gives dp; for example, 2400 px
    // at density 3.0 gives 800 dp.
    val heightInDp = (windowInfo.containerSize.height / density.density).roundToInt()
    // Estimates how many list items fit below the header area
    val numberOfVisibleItems = remember {
        // Reserves 300 dp for the parts above the list; with 800 dp this leaves 500, and 500 / 74
        // ≈ 6.76 rounds to 7 rows. Below 300 dp the count goes negative and the repeat below then
        // draws no rows. Because remember has no keys, the count is fixed at first composition and
        // does not follow later window size changes.
        val availableHeight = heightInDp - 300
        val itemHeight = WORKOUT_ITEM_HEIGHT
        ((availableHeight * 1.0) / itemHeight).roundToInt()
    }
    AppShimmer {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Top bar shimmer
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .shimmerAnimationWithShape(shape = RectangleShape)
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Section header shimmer
            Spacer(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(100.dp, 22.dp)
                    .shimmerAnimationWith(8.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))

            // Chips shimmer (small horizontal row)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Every chip is followed by its own 8.dp gap, so the row spans 3 × 80 + 3 × 8 =
                // 264 dp inside the 16.dp side padding.
                repeat(3) {
                    // Clipping to CircleShape turns the 80 by 30 block into a pill with fully
                    // rounded ends.
                    Spacer(
                        modifier = Modifier
                            .size(80.dp, 30.dp)
                            .clip(CircleShape)
                            .shimmerAnimationWithShape(shape = CircleShape)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // List items shimmer
            repeat(numberOfVisibleItems) {
                // One placeholder row per estimated item; each is followed by the 16.dp gap at the
                // end of the loop body.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    // Image item shimmer
                    Spacer(
                        modifier = Modifier
                            .size(152.dp, 74.dp)
                            .shimmerAnimationWith(5.dp)
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    // Column with Title and Buttons Row
                    Column(
                        modifier = Modifier.size(workoutTitleWidthInDp.dp, 74.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Title shimmer
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(22.dp)
                                .shimmerAnimationWith(4.dp)
                        )

                        // The column content is 22 + 12 + 30 = 64 dp tall, so centring it in 74 dp
                        // leaves 5 dp above and below.
                        Spacer(modifier = Modifier.height(12.dp))

                        // Buttons Row shimmer
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            // viewPlan button shimmer
                            Spacer(
                                modifier = Modifier
                                    .size(addViewBtnWidth.dp, 30.dp)
                                    .shimmerAnimationWithShape(shape = CircleShape)
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // Vertical divider
                            Spacer(
                                modifier = Modifier
                                    .size(1.dp, 30.dp)
                                    .background(dividerColor(isDarkTheme = isDarkTheme))
                            )

                            Spacer(modifier = Modifier.width(8.dp))

                            // Add to Plan button shimmer
                            Spacer(
                                modifier = Modifier.size(addViewBtnWidth.dp, 30.dp)
                                    .shimmerAnimationWithShape(shape = CircleShape)
                            )
                        }
                    }
                }
                // Separates consecutive workout rows, including a trailing gap after the last one.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
