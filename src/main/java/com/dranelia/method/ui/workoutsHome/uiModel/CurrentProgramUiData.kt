/*
 * Holds the immutable state for the current-program screen. Every field has a default, so a bare
 * constructor call gives an INIT state with no error, no cover and an empty weeks list.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * As a data class, copy() can change single fields while the rest keep their values.
 * scrollToPageCommand stays null unless a caller sets a page.
 */
data class CurrentProgramUiData(
    val loadState: CurrentProgramLoadState = CurrentProgramLoadState.INIT,
    val errorMessage: String? = null,
    val phaseId: String = "",
    val rootProgramId: String = "",
    val programName: String = "",
    val coverUrl: String? = null,
    val weekNumber: Int = 0,
    val isRolling: Boolean = false,
    val phaseAndWeeksText: String = "",
    val initialPageIndex: Int = 0,
    val scrollToPageCommand: Int? = null,
    val currentWeekId: String = "0",
    val weeks: ImmutableList<CurrentProgramWeekData> = persistentListOf(),
)
