/*
 * Holds the exercises shown on one workout-log page, starting as an empty immutable list.
 */
package com.dranelia.method.ui.workout.logWorkout.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class LogWorkoutPageData(
    val exercises: ImmutableList<ExerciseUiData> = persistentListOf(),
)
