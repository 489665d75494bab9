/*
 * Immutable UI state for a tabbed program overview: load stage, selected tab, tab titles, program
 * type and one workout list per tab.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails.model

import com.dranelia.method.data.local.entities.ProgramType

data class OverviewProgramTabLayoutUiModel(
    val loadState: OverviewProgramLoadState = OverviewProgramLoadState.INITIAL,
    val selectedTabIndex: Int = 0,
    val tabNames: List<String> = emptyList(),
    val programType: ProgramType = ProgramType.PHASE,
    val workoutList : List<List<OverviewProgramWorkoutUiData>> = emptyList()
) {
    /**
     * Only loadState and selectedTabIndex are printed, so logs leave out the lists.
     */
    override fun toString(): String {
        return "loadState: $loadState, selectedTabIndex: $selectedTabIndex"
    }
}
