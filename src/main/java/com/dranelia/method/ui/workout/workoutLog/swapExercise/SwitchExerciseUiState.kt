/*
 * Immutable state for the exercise swap screen: a loading status, an error given as a string
 * resource id or a message, and the exercises.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise

import com.dranelia.method.common.compose.utils.ScreenStateV2
import com.dranelia.method.model.Exercise
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class SwitchExerciseUiState(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMsgResId: Int = 0,
    val errorMessage: String? = null,
    val items: ImmutableList<Exercise> = persistentListOf(),
)
