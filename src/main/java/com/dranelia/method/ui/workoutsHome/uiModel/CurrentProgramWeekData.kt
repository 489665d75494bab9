/*
 * Describes one week of a program: its tab type, whether it is blocked, and its workouts.
 */
package com.dranelia.method.ui.workoutsHome.uiModel

import kotlinx.collections.immutable.ImmutableList

/**
 * weekName and workouts have no default, so every caller must pass them.
 */
data class CurrentProgramWeekData(
    val weekNumber: Int = 0,
    val weekName: String,
    val weekTabType: WeekTabType = WeekTabType.Normal,
    val blocked: Boolean = false,
    val workouts: ImmutableList<CurrentProgramWorkoutItem>,
    val workoutBlockId: String? = null,
)
