/*
 * Holds the saved scroll data for each workout-log page, starting with an empty immutable list.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class LogWorkoutScrollState(
    val pages: ImmutableList<LogWorkoutPageScrollData> = persistentListOf()
)
