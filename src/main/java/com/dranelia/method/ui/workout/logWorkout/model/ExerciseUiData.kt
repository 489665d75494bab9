/*
 * Holds one exercise's display state in a data class whose fields all have defaults, so it can be
 * built with no arguments.
 */
package com.dranelia.method.ui.workout.logWorkout.model

import com.dranelia.method.ui.setup.WeightUnit
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Sets live in an ImmutableList, so changing them means building a new list and copying the
 * instance.
 */
data class ExerciseUiData(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val type: ExerciseType = ExerciseType.STRENGTH,
    val isSuperSet: Boolean = false,
    val userNote: LogExerciseUserNoteData = LogExerciseUserNoteData(),
    val userRate: ExerciseRate = ExerciseRate.TOO_EASY,
    val tutorialVideo: String = "",
    val restTimeInSeconds: Int = 0,
    val weightUnit: WeightUnit = WeightUnit.LBS,
    val sets: ImmutableList<SetData> = persistentListOf()
)
