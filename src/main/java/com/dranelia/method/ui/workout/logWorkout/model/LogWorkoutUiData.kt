/*
 * Describes workout-log screen state: a loading flag, an optional error message, and the pages,
 * with no pages by default.
 */
package com.dranelia.method.ui.workout.logWorkout.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class LogWorkoutUiData(
    val isLoading: Boolean = false,
    val error: String? = null,
    val pages: ImmutableList<LogWorkoutPageData> = persistentListOf(),
)
