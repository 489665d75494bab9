/*
 * Lays out a loading placeholder for the notes-and-history view: a sort control, exercise name,
 * date and time, user note, a set and reps header, then three set rows, separated by fixed-height
 * spacers.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun NotesAndHistoryShimmerContent() {
    Spacer(modifier = Modifier.height(24.dp))
    ShimmerSortNewestToOldest()
    Spacer(modifier = Modifier.height(8.dp))
    ShimmerItemExerciseName()
    Spacer(modifier = Modifier.height(32.dp))
    ShimmerItemExerciseDateTime()
    Spacer(modifier = Modifier.height(32.dp))
    ShimmerItemUserNote()
    ShimmerItemTitleSetReps()
    repeat(3) {
        ShimmerExerciseSetReps()
    }
}
