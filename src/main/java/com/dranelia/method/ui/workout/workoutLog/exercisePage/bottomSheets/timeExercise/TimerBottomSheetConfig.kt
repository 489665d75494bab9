/*
 * Holds everything a timed exercise sheet needs to start or resume a set, including its position
 * in the workout and whether it was playing.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise

data class TimerBottomSheetConfig(
    val exerciseName: String,
    val exerciseTime: Int,
    val pageIndex: Int,
    val exerciseIndex: Int,
    val setIndex: Int,
    val setNo: String,
    val totalSets: Int,
    val isRunMainTimer: Boolean,
    val remainingTime: Int,
    val isPlayed: Boolean = true,
    val restTime: Long
)
