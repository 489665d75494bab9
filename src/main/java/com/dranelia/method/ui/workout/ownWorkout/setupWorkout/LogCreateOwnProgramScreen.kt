/*
 * Logs a Firebase screen event with the same label for both arguments of logFirebaseScreen.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

fun logCreateOwnProgramScreen(appContext: Context) {
  appContext.logFirebaseScreen(
    "Create Edit Own Program Screen",
    "Create Edit Own Program Screen"
  )
}
