/*
 * Keeps the week label composable as a single object-level lambda, which the week navigation's
 * animated content calls with the week index.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dranelia.method.R
import com.dranelia.method.utils.textStyleTitleSmall

/**
 * weekIndex is zero-based, so index 0 shows "Week 1" and index 3 shows "Week 4".
 */
internal object ComposableSingletonsFinishWorkoutWeekNavigationButtonsKt {
    // Week label shown inside the week navigation's AnimatedContent
    val lambda: @Composable AnimatedContentScope.(Int) -> Unit = { weekIndex ->
        Text(
            text = "Week ${weekIndex + 1}",
            modifier = Modifier.padding(bottom = 5.dp),
            color = colorResource(R.color.primary_title_text_color),
            style = textStyleTitleSmall,
        )
    }
}
