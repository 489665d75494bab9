/*
 * Draws a full-width 50 dp placeholder bar for the view-program screen, animated with a shimmer
 * clipped to a circle shape.
 */
package com.dranelia.method.ui.calendar.program.viewProgram.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

@Composable
internal fun ViewProgramScreenShimmerSpacer() {
    // Padding follows fillMaxWidth, so the spacer spans the full width while the shimmer sits 16
    // dp in from each side, with rounded pill ends from CircleShape.
    Spacer(
        modifier = Modifier
            .height(50.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .shimmerAnimationWithShape(CircleShape),
    )
}
