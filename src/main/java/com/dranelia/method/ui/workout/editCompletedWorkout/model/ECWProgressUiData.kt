/*
 * Pairs immutable progress items with a scroll index; by default the list is empty and the index
 * is 0.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ECWProgressUiData(
    val items: ImmutableList<CompletedWorkoutProgressUiData> = persistentListOf(),
    val scrollToIndex: Int = 0
)
