/*
 * Renders the sheet that matches the edit-history bottom-sheet state. For set-type selection it
 * observes the set-type list and passes the picked type back together with the exercise and its
 * exercise and set indices. Standby draws nothing.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.domain.usecase.exercise.SetTypeItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditHistoryExerciseItemData
import com.dranelia.method.ui.workout.editWorkoutHistory.model.EditWorkoutHistoryBottomSheetState
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.SelectSetTypeBottomSheet

@Composable
fun EditWorkoutHistoryBottomSheet(
    bottomSheetState: EditWorkoutHistoryBottomSheetState,
    onSetTypeSelected: (
        setTypeItemData: SetTypeItemData,
        exerciseData: EditHistoryExerciseItemData,
        exerciseIndex: Int,
        setIndex: Int
    ) -> Unit,
    onReloadSetTypeList: () -> Unit,
    onDismiss: () -> Unit,
) {
    when (bottomSheetState) {
        is EditWorkoutHistoryBottomSheetState.SelectSetType -> {
            // Collects only while the lifecycle is at least STARTED, and recomposes with each new
            // list state.
            val uiData: GetSetTypeListUiData by bottomSheetState.setTypeListState().collectAsStateWithLifecycle()
            // Keyed on the callback and the state, so the wrapper is rebuilt when either changes
            // and never reports a stale exercise or index.
            val onSelect = remember(onSetTypeSelected, bottomSheetState) {
                { setTypeItemData: SetTypeItemData ->
                    onSetTypeSelected(
                        setTypeItemData,
                        bottomSheetState.exerciseUiData,
                        bottomSheetState.exerciseIndex,
                        bottomSheetState.setIndex
                    )
                }
            }
            // Reload and dismiss go straight to the caller, and only selection is wrapped.
            SelectSetTypeBottomSheet(
                bottomSheetState = uiData,
                onSetTypeSelected = onSelect,
                onDismiss = onDismiss,
                onReload = onReloadSetTypeList
            )
        }

        EditWorkoutHistoryBottomSheetState.StandBy -> Unit
    }
}
