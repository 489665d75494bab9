/*
 * Draws one row of the sub-exercise list. The entry at the given index becomes a
 * SwitchSubExerciseItemRow with bottom padding, and presses send ItemPressed with that row's key.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseItemUiData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetEvent

class SwitchExerciseSubItemContent(
    private val items: List<Any?>,
    private val onSheetEvent: (SwitchExerciseSheetEvent) -> Unit,
) {
    // Row content for one entry of the sub-exercise list; selected entries ignore presses.
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Every entry must be a SwitchExerciseItemUiData, or this cast throws.
        val item = items[index] as SwitchExerciseItemUiData
        SwitchSubExerciseItemRow(
            Modifier.Companion.padding(bottom = 8.dp),
            item,
            {
                // In SwitchExerciseBottomSheetViewModelV2's progression list, rows whose
                // exerciseIndex equals the parent's are the selected ones.
                if (!item.isSelected) onSheetEvent(
                    SwitchExerciseSheetEvent.ItemPressed(
                        item.key
                    )
                )
            }
        )
    }
}
