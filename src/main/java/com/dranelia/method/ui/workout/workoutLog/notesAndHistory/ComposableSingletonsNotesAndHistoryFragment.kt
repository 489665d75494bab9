/*
 * Holds one shared composable lambda that fills a column-scoped card with the notes-and-history
 * shimmer placeholder.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dranelia.method.ui.workout.workoutLog.notesAndHistory.component.NotesAndHistoryShimmerView

@Suppress("FunctionName")
internal object ComposableSingletonsNotesAndHistoryFragment {
    // Card content shown while the notes and history are loading.
    @JvmField
    val shimmerCardContent:
            @Composable
            (ColumnScope.() -> Unit) = {
        NotesAndHistoryShimmerView()
    }
}
