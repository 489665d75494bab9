/*
 * Logs a Firebase screen view for the add-exercise screen, passing one label as both arguments.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal fun logAddExerciseScreen(appContext: Context) {
    val screenName = "Add Exercise screen"
    appContext.logFirebaseScreen(screenName, screenName)
}
