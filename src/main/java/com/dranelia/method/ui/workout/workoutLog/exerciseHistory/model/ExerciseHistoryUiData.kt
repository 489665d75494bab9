/*
 * Holds the whole exercise history screen state as one immutable value, starting in LOADING with
 * no error and an empty history list until data arrives.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Immutable
import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Immutable
data class ExerciseHistoryUiData(
    val screenState: ScreenStateV2 = ScreenStateV2.LOADING,
    val errorMessage: String = "",
    @StringRes val errorMessageId: Int = 0,
    val canTryToLoadAgain: Boolean = false,
    val exerciseName: String = "",
    val exerciseCode: String = "",
    val historyItems: ImmutableList<ExerciseHistoryItemUiData> = persistentListOf(),
)
