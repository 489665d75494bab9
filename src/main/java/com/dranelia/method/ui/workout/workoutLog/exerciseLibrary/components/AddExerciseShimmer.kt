/*
 * Draws a loading placeholder for the exercise library: a left column of letter-header groups,
 * each with three bordered exercise cards, beside a narrow column of 26 letter blocks. The number
 * of groups is derived once from the screen height. Each block gets its shimmer from
 * shimmerAnimationWith inside an AppShimmer wrapper.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWith

import kotlin.math.ceil
import kotlin.math.roundToInt

@Composable
fun ListViewAndAlphabetShimmer() {
    val config = LocalConfiguration.current
    val exerciseItemSizeDp = 379 // item size of the exercise view
    // Computed once and kept by remember, so a later change in screen height does not change the
    // count. For example, 800dp gives (800 - 180) / 379 ≈ 1.64, which ceil raises to 2 groups; a
    // screen shorter than 180dp gives zero or fewer groups, so the loop draws nothing.
    val count = remember {
        // we calculate the exercise header count based on the available screen
        val size = (config.screenHeightDp - 180) * 1f / exerciseItemSizeDp
        ceil(size).roundToInt()
    }
    // Number of exercise cards drawn under each letter header.
    val groupSize = 3
    Row(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
        ) {
            AppShimmer {
                for (i in 0 until count) {
                    // The first header sits 16dp from the top; later headers get 24dp to separate
                    // them from the cards of the group above.
                    AlphabetListItemShimmer(
                        paddingTop = if (i > 0) 24.dp else 16.dp
                    )
                    for (j in 0 until groupSize) {
                        ExerciseShimmer(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .fillMaxWidth()
                                .height(85.dp)
                        )
                    }
                }
            }
        }
        // alphabet
        Column(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            AppShimmer {
                // One placeholder block for each letter of the side index.
                repeat(26) {
                    Spacer(
                        modifier = Modifier
                            .width(20.dp)
                            .height(22.dp)
                            .shimmerAnimationWith(cornerRadius = 4.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun AlphabetListItemShimmer(paddingTop: Dp) {
    // This empty spacer acts as the header's top padding, so the gap varies per call while the
    // block stays 20x22dp.
    Spacer(modifier = Modifier.height(paddingTop))
    Spacer(
        modifier = Modifier
            .width(20.dp)
            .height(22.dp)
            .shimmerAnimationWith(cornerRadius = 4.dp)
    )
}

@Composable
private fun ExerciseShimmer(modifier: Modifier = Modifier) {
    // The border is applied before the padding, so the 10dp gap lies inside the border around the
    // content.
    Row(
        modifier = modifier
            .border(1.dp, colorResource(R.color.deselected), shape = RoundedCornerShape(5.dp))
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Thumbnail placeholder on the left of the card.
        Spacer(
            modifier = Modifier
                .width(110.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(8.dp))
                .shimmerAnimationWith(cornerRadius = 8.dp)
        )
        Spacer(Modifier.width(16.dp))
        // The weight makes this title bar fill whatever width is left between the thumbnail gap
        // and the trailing gap.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(22.dp)
                .shimmerAnimationWith(cornerRadius = 8.dp)
        )
        Spacer(Modifier.width(16.dp))
    }
}
