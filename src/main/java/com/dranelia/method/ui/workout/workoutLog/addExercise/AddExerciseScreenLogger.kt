/*
 * Logs a screen view through the logFirebaseScreen extension, using the same label for both
 * arguments.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise

import android.content.Context

import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal fun logAddExerciseScreen(appContext: Context) {
    appContext.logFirebaseScreen("Add Exercise screen", "Add Exercise screen")
}
