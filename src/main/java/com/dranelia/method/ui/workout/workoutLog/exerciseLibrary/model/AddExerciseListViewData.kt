/*
 * Holds display rows of either item kind in an immutable list, empty by default.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class AddExerciseListViewData(
    val items: ImmutableList<AddExerciseListItem> = persistentListOf()
)
