/*
 * Snapshot of what the interval timer screen shows for one moment of one phase, including timing,
 * round counters, formatted text and sheet or animation flags.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

/**
 * The defaults describe an expanded, unpaused countdown that shows 00:00 with zero progress.
 */
data class CustomIntervalTimerUiData(
    val phase: CustomIntervalPhase = CustomIntervalPhase.COUNTDOWN,

    val phaseTotalSeconds: Int = 0,
    val elapsedSeconds: Int = 0,

    val currentRound: Int = 0,
    val totalRounds: Int = 0,

    val displayTime: String = "00:00",
    val progress: Float = 0f,
    val isPaused: Boolean = false,
    val bottomSheetState: BottomSheetState = BottomSheetState.EXPANDED,
    val isPulsingActive: Boolean = false,
    val hideAnimDuration: Int = 400,

    val isFirstPhase: Boolean = true,
    val isLastPhase: Boolean = false,

    val phaseTotalText: String = ""
) {
    /**
     * Computed on every read from the phase total and elapsed seconds, so a copy with a new
     * elapsedSeconds updates it; a total of 60 with 45 elapsed gives 15.
     */
    val remainingSeconds: Int
        get() = phaseTotalSeconds - elapsedSeconds
}
