/*
 * Holds everything the cardio exercise bottom sheet needs to render as one immutable value, so
 * each change produces a copy with new fields. The defaults describe a hidden, collapsed sheet
 * with no phases, a zero timer and no alert or sound.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise

import com.dranelia.method.R
import com.dranelia.method.model.CardioPhase
import com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.BottomSheetState

/**
 * A phaseIndex of -1 with an empty phases list means no phase is selected, and a null
 * cardioTimerState means no timer state is set.
 */
data class CardioBottomSheetUiData(
    val isVisible: Boolean = false,
    val exerciseName: String = "",
    val phaseName: String = "",
    val phaseCompletedSeconds: Long = 0,
    val phaseTotalSeconds: Long = 0,
    val phaseRemainingSeconds: Long = 0,
    val phaseTimeTotalDisplayText: String = "",
    val timeText: String = "00:00",
    val progressColourId: Int = R.color.new_green_primary_view,
    val showStopAndRestartButtons: Boolean = false,
    val isExpanded: Boolean = false,
    val bottomSheetState: BottomSheetState = BottomSheetState.HIDDEN,
    val hideAnimDuration: Int = 400,
    val showAlert: Boolean = false,
    val isDismissAlert: Boolean = false,

    val skipButtonEnabled: Boolean = false,
    val previousButtonEnabled: Boolean = false,
    val skipButtonsVisible: Boolean = false,
    val phaseIcon: Int = R.drawable.ic_lightning,
    val phaseIndex: Int = -1,
    val phases: List<CardioPhase> = ArrayList(),

    val cardioTimerState: CardioTimerState? = null,
    val playSound: Boolean = false,
)
