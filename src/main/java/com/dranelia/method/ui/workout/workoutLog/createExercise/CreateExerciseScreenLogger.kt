/*
 * Logs the create-exercise screen through the logFirebaseScreen extension on the application
 * context, passing the same label for both arguments.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

class CreateExerciseScreenLogger(
    private val appContext: Context
) {

    suspend operator fun invoke() {
        appContext.logFirebaseScreen(
            "Create Exercise Screen",
            "Create Exercise Screen"
        )
    }
}
