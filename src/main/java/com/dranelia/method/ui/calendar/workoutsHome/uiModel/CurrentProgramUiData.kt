package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * UI-only model for the current program card.
 *
 * [loadState] drives whether the card shows shimmer, failure, empty, or full carousel.
 */
data class CurrentProgramUiData(
    val loadState: CurrentProgramLoadState = CurrentProgramLoadState.LOADING,
    val errorMessage: String? = null,
    val programId: String = "",
    val programName: String = "",
    val coverUrl: String? = null,
    val weekNumber: Int = 0,
    val phaseAndWeeksText: String = "",
    val initialPageIndex: Int = 0,
    /** Id of the current week in [weeks]; "0" by default. */
    val currentWeekId: String = "0",
    val weeks: ImmutableList<CurrentProgramWeekData> = persistentListOf(),
)
