/*
 * Immutable bundle of a cardio exercise's id, title and phases, plus start phase, elapsed seconds,
 * play flag and page indexes.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise

import com.dranelia.method.model.CardioPhase

/**
 * As a data class it gets value equality and copy(), so changing a field means building a new
 * instance.
 */
data class CardioBottomSheetConfig(
    val exerciseId: Int?,
    val exerciseTitle: String,
    val phases: List<CardioPhase>,
    val startPhaseIndex: Int = -1,
    val elapsedPhaseSeconds: Int = 0,
    val isPlayed: Boolean,
    val pageIndex: Int = 0,
    val exerciseIndex: Int = 0,
)
