/*
 * Draws the program overview header: a back icon pinned to the start edge and an add icon pinned
 * to the end edge, each passing its tap to a callback supplied by the caller. The caller's
 * modifier sets the header's size, and the preview shows it at full width below a top inset on the
 * screen background.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dranelia.method.R
import com.dranelia.method.common.compose.modifier.singleClick.singleClick

@Composable
fun OverviewedProgramScreenHeader(
    modifier: Modifier = Modifier,
    onBackButtonClicked: () -> Unit,
    onCreateOwnWorkoutButtonClicked: () -> Unit,
) {
    // Each icon sets its own align, so the box's TopStart alignment only applies to children
    // without one; if the caller gives no height, the box wraps to 36dp, the icons' padded size.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Modifier order matters: the 8dp outer padding lies outside the tap area, clip makes the
        // tap area circular, and the inner 6dp padding grows it to 24 + 2×6 = 36dp around the
        // glyph.
        Icon(
            painter = painterResource(R.drawable.baseline_arrow_back_24),
            contentDescription = "Back button",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp)
                .clip(CircleShape)
                .singleClick { onBackButtonClicked() }
                .padding(6.dp)
                .size(24.dp),
            tint = colorResource(R.color.workout_library_primary),
        )

        // Mirrors the back icon at the end edge, with the same 36dp circular tap area.
        Icon(
            painter = painterResource(R.drawable.baseline_add_24),
            contentDescription = "Create workout button",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp)
                .clip(CircleShape)
                .singleClick { onCreateOwnWorkoutButtonClicked() }
                .padding(6.dp)
                .size(24.dp),
            tint = colorResource(R.color.workout_library_primary),
        )
    }
}


@Preview
@Composable
private fun Preview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.workout_library_screen_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // fillMaxWidth gives the box its width, so the two icons sit at opposite edges.
        OverviewedProgramScreenHeader(
            modifier = Modifier
                .padding(top = 21.dp)
                .fillMaxWidth(),
            onBackButtonClicked = {},
            onCreateOwnWorkoutButtonClicked = {}
        )
    }
}
