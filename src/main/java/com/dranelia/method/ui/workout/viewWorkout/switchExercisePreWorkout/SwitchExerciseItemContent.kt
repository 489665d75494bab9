/*
 * Draws one row of the switch-exercise list. The entry at the given index becomes a
 * SwitchExerciseItemRow with bottom padding, and pressing it sends ItemPressed with that row's
 * key.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseItemUiData
import com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model.SwitchExerciseSheetEvent

class SwitchExerciseItemContent(
    private val items: List<Any?>,
    private val onSheetEvent: (SwitchExerciseSheetEvent) -> Unit,
) {
    // Row content for one entry of the exercise list, called from the lazy item scope.
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The list must hold only SwitchExerciseItemUiData, since any other entry fails this cast.
        val item = items[index] as SwitchExerciseItemUiData
        SwitchExerciseItemRow(
            Modifier.Companion.padding(bottom = 8.dp),
            item,
            { onSheetEvent(SwitchExerciseSheetEvent.ItemPressed(item.key)) }
        )
    }
}
