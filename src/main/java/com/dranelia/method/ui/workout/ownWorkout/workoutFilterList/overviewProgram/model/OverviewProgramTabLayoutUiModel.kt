/*
 * Immutable tab-layout state; its defaults give an INITIAL, empty, PHASE-typed state with the
 * first tab selected.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.model

import com.dranelia.method.data.entities.ProgramType

data class OverviewProgramTabLayoutUiModel(
    val loadState: OverviewProgramLoadState = OverviewProgramLoadState.INITIAL,
    val selectedTabIndex: Int = 0,
    val tabNames: List<String> = emptyList(),
    val programType: ProgramType = ProgramType.PHASE,
    val workoutList: List<List<OverviewProgramWorkoutUiData>> = emptyList()
) {
    /**
     * Reports only the load state and selected tab index, leaving the tab names and workout lists
     * out.
     */
    override fun toString(): String {
        return "loadState: $loadState, selectedTabIndex: $selectedTabIndex"
    }
}
