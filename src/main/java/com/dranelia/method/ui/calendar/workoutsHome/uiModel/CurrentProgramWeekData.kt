package com.dranelia.method.ui.calendar.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList

/**
 * UI-only model for one week of the current program.
 */
data class CurrentProgramWeekData(
    val weekNumberText: String,
    val blocked: Boolean = false,
    val workouts: ImmutableList<CurrentProgramWorkoutItem>,
)
