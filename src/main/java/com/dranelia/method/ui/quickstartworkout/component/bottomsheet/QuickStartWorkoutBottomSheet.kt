/*
 * Picks the bottom sheet for the given state: StandBy shows none, and SelectSetType shows a
 * set-type picker driven by the state's list flow. Reload and dismiss go straight through, while
 * each selection gains the page, exercise and set indices stored in the state.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.ui.quickstartworkout.model.QuickStartWorkoutBottomSheetState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.SelectSetTypeBottomSheet

@Composable
internal fun QuickStartWorkoutBottomSheet(
    state: QuickStartWorkoutBottomSheetState,
    onSetTypeSelected: (SetTypeItemData, pageIndex: Int, exerciseIndex: Int, setIndex: Int) -> Unit,
    onReloadSetTypeList: () -> Unit,
    onDismiss: () -> Unit,
) {
    when (state) {
        QuickStartWorkoutBottomSheetState.StandBy -> Unit
        is QuickStartWorkoutBottomSheetState.SelectSetType -> {
            // Collects the list only while the lifecycle is at least started, recomposing on each
            // emission.
            val setTypeListState by state.setTypeListState().collectAsStateWithLifecycle()
            // Rebuilt when the callback or the state changes, so the indices sent always match the
            // sheet currently shown.
            val onSetTypeSelectedEvent = remember(onSetTypeSelected, state) {
                { item: SetTypeItemData ->
                    onSetTypeSelected(item, state.pageIndex, state.exerciseIndex, state.setIndex)
                }
            }

            SelectSetTypeBottomSheet(
                bottomSheetState = setTypeListState,
                onSetTypeSelected = onSetTypeSelectedEvent,
                onDismiss = onDismiss,
                onReload = onReloadSetTypeList,
            )
        }
    }
}
