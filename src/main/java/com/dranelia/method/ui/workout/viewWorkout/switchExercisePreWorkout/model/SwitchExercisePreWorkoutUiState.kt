/*
 * Screen state holding the workout name and exercise rows; both default to empty, and the
 * immutable list cannot be changed in place.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SwitchExercisePreWorkoutUiState(
    val workoutName: String = "",
    val exercises: ImmutableList<SwitchExercisePreWorkoutItemData> = persistentListOf()
)
