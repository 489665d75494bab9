/*
 * Draws a fixed stack of nine shimmering rounded bars, each full width and 36dp high, inset 32dp
 * on both sides.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dranelia.method.common.compose.shimmer.shimmerAnimationWithShape

// Shimmer placeholder rows shown while the set types are loading
internal val setTypeShimmerPlaceholder: @Composable () -> Unit = {
    for (index in 0 until 9) {
        // Only indices 0 to 7 get the 5dp bottom gap, so the last bar (index 8) ends flush. The
        // horizontal padding comes before fillMaxWidth, so each bar is inset.
        Spacer(
            Modifier
                .then(if (index < 8) Modifier.padding(bottom = 5.dp) else Modifier)
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(36.dp)
                .shimmerAnimationWithShape(RoundedCornerShape(8.dp))
        )
    }
}
