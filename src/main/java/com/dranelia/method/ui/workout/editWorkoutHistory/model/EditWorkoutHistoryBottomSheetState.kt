/*
 * Models which bottom sheet the workout history editor shows: none, or the set type picker for one
 * set, found by exercise and set index, with a function that supplies the flow of set type
 * options.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import kotlinx.coroutines.flow.StateFlow

sealed class EditWorkoutHistoryBottomSheetState  {
    data object StandBy : EditWorkoutHistoryBottomSheetState()

    data class SelectSetType(
        val setTypeListState: () -> StateFlow<GetSetTypeListUiData>,
        val exerciseUiData: EditHistoryExerciseItemData,
        val exerciseIndex: Int,
        val setIndex: Int,
    ) : EditWorkoutHistoryBottomSheetState()
}
