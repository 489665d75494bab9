package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3

import com.dranelia.method.model.CardioPhase
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for a list of cardio phases.
 */
private class CardioPhaseListToken : TypeToken<List<CardioPhase>>()
