/*
 * Wraps caller-supplied column content in a card with rounded corners, a light shadow, a fixed
 * background colour and a one-dp outline in the theme's primary colour. The two previews render it
 * with a single sample title.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.common.compose.theme.DraneliaTheme

/**
 * Corner radius in dp, shared by the shadow, the clip and the border, so all three trace the same
 * rounded outline; changing it reshapes all three together.
 */
const val POST_SHARE_BEST_SET_CORNER_RADIUS: Int = 16

@Composable
fun PSBaseView(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Modifier order matters here. The caller's modifier comes first, so padding passed in sits
    // outside the card. The shadow precedes the clip so it is drawn outside the clipped area. The
    // background follows the clip so it fills only the rounded shape. The border comes last so it
    // draws on top of the background.
    Column(
        modifier = modifier
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(POST_SHARE_BEST_SET_CORNER_RADIUS.dp)
            )
            .clip(shape = RoundedCornerShape(POST_SHARE_BEST_SET_CORNER_RADIUS.dp))
            .background(colorResource(id = R.color.light_d9f8f1_dark_48484A))
            .border(
                1.dp,
                DraneliaTheme.colorScheme.primary,
                RoundedCornerShape(POST_SHARE_BEST_SET_CORNER_RADIUS.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

@Preview
@Composable
private fun Preview1() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 16 dp outer padding leaves room around the card for its shadow, while the text's own
        // 10 dp padding spaces it from the outline inside the card.
        PSBaseView(
            modifier = Modifier.padding(16.dp),
            content = {
                Text(
                    modifier = Modifier.padding(10.dp),
                    text = "Best set",
                    style = MaterialTheme.typography.titleMedium
                )
            }
        )
    }
}

@Preview
@Composable
private fun Preview2() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        PSBaseView(
            modifier = Modifier.padding(16.dp),
            content = {
                Text(
                    modifier = Modifier.padding(10.dp),
                    text = "Best set",
                    style = MaterialTheme.typography.titleMedium
                )
            }
        )
    }
}
