/*
 * Renders one row of a tab page's lazy list by fetching the workout at the row index and drawing
 * it with WorkoutItem.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model.OverviewProgramWorkoutUiData

class TabPageItemContent(
    private val items: List<OverviewProgramWorkoutUiData>,
    private val thumbnailSize: DpSize,
    private val onOverviewWorkoutDetail: (Long, String) -> Unit,
    private val onAddWorkout: (OverviewProgramWorkoutUiData) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        workoutIndex: Int
    ) {
        // Throws if workoutIndex falls outside items, so the list's item count must equal
        // items.size.
        val data = items[workoutIndex]
        // Keyed on the callback and the workout, so the same handler instance is reused across
        // recompositions until either one changes.
        val onAdd = remember(onAddWorkout, data) { AddWorkoutClick(onAddWorkout, data) }

        WorkoutItem(
            workout = data,
            thumbnailSize = thumbnailSize,
            onOverviewWorkoutDetail = onOverviewWorkoutDetail,
            onAddWorkout = onAdd
        )
    }
}
