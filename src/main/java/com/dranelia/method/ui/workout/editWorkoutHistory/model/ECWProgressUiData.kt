/*
 * Immutable state pairing progress rows with the position the list should scroll to.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory.model

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ECWProgressUiData(
    val items: ImmutableList<CompletedWorkoutProgressUiData> = persistentListOf(),
    val scrollToIndex: Int = 0,
)
