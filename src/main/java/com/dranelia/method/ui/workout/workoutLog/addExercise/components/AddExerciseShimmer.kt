/*
 * Draws a loading placeholder for the add-exercise screen: a weighted list column of letter
 * headers, each followed by three exercise cards, beside a narrow column holding a button
 * placeholder. The number of header groups comes from the screen height, and each column wraps its
 * placeholders in AppShimmer.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise.components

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
    // Screen height in dp is read from the current configuration to size the placeholder list.
    val configuration = LocalConfiguration.current

    // Number of letter sections needed to fill the visible screen height
    val maxItemShimmer = remember {
        (ceil((configuration.screenHeightDp - 180) * 1f / 379).roundToInt())
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // weight(1f) lets the list take all the width the button column leaves over.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
        ) {
            AppShimmer {
                repeat(maxItemShimmer) { index ->
                    AlphabetListItemShimmer(if (index > 0) 24.dp else 16.dp)
                    repeat(3) {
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
        // This column has no weight, so it is only as wide as the button placeholder plus 8dp on
        // each side.
        Column(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(horizontal = 8.dp, vertical = 16.dp)
        ) {
            AppShimmer {
                AppButtonShimmer()
            }
        }
    }
}

@Composable
private fun AlphabetListItemShimmer(paddingTop: Dp) {
    // This empty gap comes before the 20x22dp letter bar.
    Spacer(modifier = Modifier.height(paddingTop))
    Spacer(
        modifier = Modifier
            .width(20.dp)
            .height(22.dp)
            .shimmerAnimationWith(4.dp)
    )
}

@Composable
private fun ExerciseShimmer(modifier: Modifier = Modifier) {
    // The border is applied before the padding, so the 10dp inset falls inside the outline.
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(5.dp),
                color = colorResource(R.color.deselected)
            )
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(
            modifier = Modifier
                .width(110.dp)
                .height(75.dp)
                .clip(RoundedCornerShape(8.dp))
                .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) stretches the text bar over the space left after the 110dp image block and
        // the two 16dp gaps.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(22.dp)
                .shimmerAnimationWith(8.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}
