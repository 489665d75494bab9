/*
 * Draws shimmering placeholder shapes inside AppShimmer that stand in for the current program
 * section. WorkoutsCurrentProgramShimmer emits, in order, a title bar, two WeekPageRowShimmer rows
 * with fixed gaps between them, and a row of two round buttons. WeekPageRowShimmer splits one row
 * into two equal cards. NoProgramShimmer emits a single large rounded block. Each shape gets its
 * shimmer look from shimmerAnimationWithShape with a rounded corner shape.
 */
package com.dranelia.method.ui.calendar.workoutsHome.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.AppShimmer
import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

/**
 * Full shimmer placeholder for the Current Program section (title + carousel cards area + arrows).
 */
@Composable
fun WorkoutsCurrentProgramShimmer() {
    AppShimmer {
        // Title bar placeholder, full width and 18dp tall.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(4.dp)),
        )
        Spacer(modifier = Modifier.height(16.dp))
        WeekPageRowShimmer()
        Spacer(modifier = Modifier.height(12.dp))
        WeekPageRowShimmer()
        Spacer(modifier = Modifier.height(16.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            // A 24dp corner radius on a 48dp square is half its size, so each button placeholder
            // draws as a circle.
            Spacer(
                modifier = Modifier
                    .size(48.dp)
                    .shimmerAnimationWithShape(RoundedCornerShape(24.dp)),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Spacer(
                modifier = Modifier
                    .size(48.dp)
                    .shimmerAnimationWithShape(RoundedCornerShape(24.dp)),
            )
        }
    }
}

@Composable
internal fun WeekPageRowShimmer() {
    // The row's fixed 60dp height matches the cards, so the row neither collapses nor grows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both cards use weight(1f) around an 8dp gap, so on a 328dp row each card gets (328 - 8)
        // / 2 = 160dp.
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(60.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Spacer(
            modifier = Modifier
                .weight(1f)
                .height(60.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp)),
        )
    }
}

/**
 * No program state shimmer
 */
@Composable
private fun NoProgramShimmer() {
    // One 150dp tall, full-width block with 16dp corners.
    AppShimmer {
        Spacer(
            modifier = Modifier
                .height(150.dp)
                .fillMaxWidth()
                .shimmerAnimationWithShape(RoundedCornerShape(16.dp)),
        )
    }
}
