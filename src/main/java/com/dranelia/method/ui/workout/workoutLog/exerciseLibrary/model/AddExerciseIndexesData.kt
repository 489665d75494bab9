/*
 * Wraps an immutable list of strings, which defaults to an empty persistent list.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class AddExerciseIndexesData(
    val items: ImmutableList<String> = persistentListOf()
)
