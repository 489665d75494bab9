/*
 * Immutable state snapshot for the sheet, where every field has a default, so
 * SwitchExerciseSheetUiState() starts hidden, LOADING, with no items.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.model

import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * titleResId and errorMsgResId default to 0 and errorMessage to null until the state is copied
 * with real values.
 */
data class SwitchExerciseSheetUiState(
    val isVisible: Boolean = false,
    val titleResId: Int = 0,
    val currentExerciseName: String = "",
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMsgResId: Int = 0,
    val errorMessage: String? = null,
    val isAnyItemSelected: Boolean = false,
    val items: ImmutableList<SwitchExerciseItemUiData> = persistentListOf(),
    val isSwitchMode: Boolean = true
)
