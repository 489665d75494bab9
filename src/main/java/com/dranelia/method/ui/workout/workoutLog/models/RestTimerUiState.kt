package com.dranelia.method.ui.workout.workoutLog.models

/**
 * Represents the ui representation of the rest timer.
 */
sealed class RestTimerUiState {

    /** Close the rest timer UI */
    data object CloseRestTimer : RestTimerUiState()

    /** Represent standBy rest time ui state */
    data object StandBy : RestTimerUiState()

    /**
     * Remaining time is in whole seconds; the defaults give zero seconds with the timer not
     * running.
     */
    data class StartRestTimer(
        val remainTimeInSecond: Int = 0,
        val status: RestTimerStatus = RestTimerStatus.IS_NOT_RUNNING
    ) : RestTimerUiState()
}
