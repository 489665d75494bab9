/*
 * Immutable snapshot of countdown timer screen state: phase, timing, formatted time, progress,
 * pause flag, bottom sheet state and pulse animation settings.
 */
package com.dranelia.method.ui.dashboard.model.customTimer

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

data class CountdownTimerUiData(
    val phase: CountdownPhase = CountdownPhase.COUNTDOWN,
    val totalSeconds: Int = 0,
    val elapsedSeconds: Int = 0,
    val displayTime: String = "00:00",
    val progress: Float = 0f,
    val isPaused: Boolean = false,
    val bottomSheetState: BottomSheetState = BottomSheetState.EXPANDED,

    val isPulsingActive: Boolean = false,
    val hideAnimDuration: Int = 400,
    val phaseTotalText: String = ""
) {
    /**
     * Recomputed on each read, so copies stay consistent; for example, totalSeconds 60 and
     * elapsedSeconds 45 give 15.
     */
    val remainingSeconds: Int get() = totalSeconds - elapsedSeconds
}
