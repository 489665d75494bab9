/*
 * Logs the create and edit own workout screen through the Firebase screen extension on the
 * context, passing the same text as both arguments.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

class ScreenLogCoroutine(
    private val appContext: Context
) {
    suspend operator fun invoke() {
        appContext.logFirebaseScreen("Create Edit Own Workout Screen", "Create Edit Own Workout Screen")
    }
}
