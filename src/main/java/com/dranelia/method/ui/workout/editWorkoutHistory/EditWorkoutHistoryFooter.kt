package com.dranelia.method.ui.workout.editWorkoutHistory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The last item of the edited workout's list: room below the last exercise to scroll it clear. */
@Composable
internal fun EditWorkoutHistoryFooter() {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
    )
}
