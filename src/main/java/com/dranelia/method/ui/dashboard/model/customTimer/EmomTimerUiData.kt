/*
 * Holds one immutable snapshot of an EMOM timer screen: the phase, round position, remaining time
 * and its formatted text, progress, pause state and bottom-sheet state.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

/**
 * An omitted phaseRemainingSeconds takes roundTotalSeconds, so EmomTimerUiData(roundTotalSeconds =
 * 60) starts at 60; copy(roundTotalSeconds = 90) keeps the old remaining value.
 */
data class EmomTimerUiData(
    val phase: EMOMPhase = EMOMPhase.COUNTDOWN,
    val currentRound: Int = 1,
    val totalRounds: Int = 1,
    val roundTotalSeconds: Int = 0,
    val phaseRemainingSeconds: Int = roundTotalSeconds,
    val displayTime: String = "00:00",
    val progress: Float = 0f,
    val isPaused: Boolean = false,
    val bottomSheetState: BottomSheetState = BottomSheetState.EXPANDED,
    val isPulsingActive: Boolean = false,
    val hideAnimDuration: Int = 400,
    val isFirstPhase: Boolean = true,
    val isLastPhase: Boolean = false,
    val phaseTotalText: String = "",
)
