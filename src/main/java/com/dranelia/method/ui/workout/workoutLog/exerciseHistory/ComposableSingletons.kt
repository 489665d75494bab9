package com.dranelia.method.ui.workout.workoutLog.exerciseHistory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dranelia.method.ui.workout.workoutLog.exerciseHistory.component.NotesAndHistoryShimmerView

/**
 * A single shared lambda instance, so callers pass the same reference each time instead of a new
 * lambda.
 */
internal object ComposableSingletons {
    // Card content shown while notes and history are loading
    val notesAndHistoryShimmerCardContent: @Composable ColumnScope.() -> Unit =
        { NotesAndHistoryShimmerView() }
}
