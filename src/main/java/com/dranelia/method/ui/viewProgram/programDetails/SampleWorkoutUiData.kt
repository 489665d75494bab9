/*
 * Groups a named sample workout with its immutable list of exercise rows.
 */
package com.dranelia.method.ui.viewProgram.programDetails

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SampleWorkoutUiData(
    val name: String = "",
    val exercises: ImmutableList<SampleExerciseUiData> = persistentListOf()
)
