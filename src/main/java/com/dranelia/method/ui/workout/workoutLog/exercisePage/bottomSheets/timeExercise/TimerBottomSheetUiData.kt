/*
 * Immutable UI state for a timed-exercise bottom sheet, covering exercise and set details, a ready
 * countdown and exercise timer with separate pause flags, preformatted time texts, and flags for
 * alerts, sound and a finished workout.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise

/**
 * Every field has a default, so the no-argument instance starts in the ready-countdown phase with
 * its text at "00:05", and data-class copy() can change single fields.
 */
data class TimerBottomSheetUiData(
    val exerciseName: String = "",
    val exerciseTime: Int = 0,
    val setNo: String = "",
    val totalSets: Int = 0,
    val isReadyCountDown: Boolean = true,
    val remainingTime: Int = 0,
    val isTimerPaused: Boolean = false,
    val isCountDownPaused: Boolean = false,
    val exerciseTimeCountDownText: String = "00:05",
    val exerciseTimeText: String = "",
    val exerciseNameText: String = "",
    val isExpanded: Boolean = false,
    val workoutFinished: Boolean = false,
    val givenExerciseTime: Int = 0,
    val showAlert: Boolean = false,
    val alertTypeClose: Boolean = false,
    val playSound: Boolean = false,
    val onReadyTimerStarted: Boolean = false
)
