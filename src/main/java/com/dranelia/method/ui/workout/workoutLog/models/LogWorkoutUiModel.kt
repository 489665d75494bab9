/*
 * Immutable workout-log screen state holding the loaded workout, exercise-timer pause flag,
 * countdown progress and phase, and any saved custom-timer state.
 */
package com.dranelia.method.ui.workout.workoutLog.models

import com.dranelia.method.model.CustomTimerSavedState
import com.dranelia.method.model.Workout

data class LogWorkoutUiModel(
    val workoutData: Workout? = null,
    val isExerciseTimerPaused: Boolean = false,
    val elapsedCountDownTime: Int = 0,
    val isInCountDownPhase: Boolean = false,
    val customTimerSavedState: CustomTimerSavedState? = null
)
