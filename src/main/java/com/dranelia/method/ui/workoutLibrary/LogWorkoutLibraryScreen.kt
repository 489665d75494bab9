/*
 * Reports the workout library screen through the context's Firebase screen-logging extension,
 * passing the same text for both arguments.
 */
package com.dranelia.method.ui.workoutLibrary

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal class LogWorkoutLibraryScreen(
    private val appContext: Context
) {
    suspend operator fun invoke() {

        appContext.logFirebaseScreen(
            "Workout Library Screen",
            "Workout Library Screen"
        )
    }
}
