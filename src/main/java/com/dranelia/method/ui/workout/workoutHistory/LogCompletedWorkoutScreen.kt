/*
 * Logs the completed-workout screen view through the logFirebaseScreen extension, passing the same
 * text as both arguments.
 */
package com.dranelia.method.ui.workout.workoutHistory

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal class LogCompletedWorkoutScreen(
    private val appContext: Context
) {

    operator fun invoke() {
        appContext.logFirebaseScreen(
            "Completed Workout Screen",
            "Completed Workout Screen"
        )
    }

}
