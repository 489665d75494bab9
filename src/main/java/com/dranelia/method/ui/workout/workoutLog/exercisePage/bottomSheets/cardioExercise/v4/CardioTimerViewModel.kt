package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4

/**
 * The countdown lasts five seconds, and phase index -1 marks that countdown.
 */
const val COUNT_DOWN_TIME_IN_SECONDS = 5L
const val COUNTDOWN_PHASE_INDEX = -1
