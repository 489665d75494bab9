/*
 * Holds the display state of a timed exercise sheet, which starts in countdown mode with a
 * five-second text and is hidden until shown.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise

import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

/**
 * hideAnimDuration defaults to 400, and showAlert and isDismissAlert pair as the alert flag and
 * its dismissal variant.
 */
data class TimerBottomSheetUiDataV2(
    val isInCountDown: Boolean = true,
    val remainingTime: Int = 0,
    val isTimerPaused: Boolean = false,
    val exerciseTimeCountDownText: String = "00:05",
    val exerciseTimeText: String = "",
    val exerciseNameText: String = "",
    val bottomSheetState: BottomSheetState = BottomSheetState.HIDDEN,
    val isVisible: Boolean = false,
    val hideAnimDuration: Int = 400,
    val isFinished: Boolean = false,
    val givenExerciseTime: Int = 0,
    val showAlert: Boolean = false,
    val isDismissAlert: Boolean = false
)
