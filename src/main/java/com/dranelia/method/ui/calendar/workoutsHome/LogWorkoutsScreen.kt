/*
 * Logs a Firebase screen view for the workouts screen, passing the same label for both arguments.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import android.content.Context

import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

suspend inline fun logWorkoutsScreen(appContext: Context) {
    appContext.logFirebaseScreen("Workouts", "Workouts")
}
