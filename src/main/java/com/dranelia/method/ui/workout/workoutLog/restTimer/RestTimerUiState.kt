/*
 * Sealed UI state for the rest timer: idle, closed, or started with a count of remaining seconds
 * and a status.
 */
package com.dranelia.method.ui.workout.workoutLog.restTimer

import androidx.compose.runtime.Stable

@Stable
sealed class RestTimerUiState{

    @Stable
    data object StandBy: RestTimerUiState()
    @Stable
    data object CloseRestTimer: RestTimerUiState()
    @Stable
    data class StartRestTimer(
        val remainTimeInSecond: Int = 0,
        val status: RestTimerStatus = RestTimerStatus.IS_NOT_RUNNING
    ): RestTimerUiState()
}
