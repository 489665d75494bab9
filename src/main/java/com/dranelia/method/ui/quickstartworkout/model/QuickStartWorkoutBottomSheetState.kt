/*
 * Tells which bottom sheet the quick start workout shows: none in StandBy, or a set type picker
 * tied to one page, exercise and set.
 */
package com.dranelia.method.ui.quickstartworkout.model

import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData

import kotlinx.coroutines.flow.StateFlow

sealed class QuickStartWorkoutBottomSheetState {
    data object StandBy : QuickStartWorkoutBottomSheetState()
    data class SelectSetType(
        val setTypeListState: (() -> StateFlow<GetSetTypeListUiData>),
        val pageIndex: Int,
        val exerciseIndex: Int,
        val setIndex: Int
    ) : QuickStartWorkoutBottomSheetState()
}
