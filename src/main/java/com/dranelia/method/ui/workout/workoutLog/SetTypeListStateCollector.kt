/*
 * Pushes each set-type list result into the view model: an open SelectSetType sheet gets the whole
 * data, and the items are stored only on success.
 */
package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUiData
import com.dranelia.method.ui.dashboard.model.DashboardBottomSheetState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SetTypeListStateCollector(
    private val viewModel: LogWorkoutViewModel
) : FlowCollector<GetSetTypeListUiData> {
    override suspend fun emit(data: GetSetTypeListUiData) {
        viewModel.dashboardBottomSheetHub.updateState {
            // Other sheet states come back unchanged, so a late result never alters a different
            // sheet.
            if (it !is DashboardBottomSheetState.SelectSetType) return@updateState it
            it.copy(setTypeListState = data)
        }

        /**
         * Store the set type ui list if state is success
         */
        if (data.screenState == ScreenStateV2.SUCCESS) {
            viewModel._setTypeListState.update { data.items }
        }
    }
}
