/*
 * Records a Firebase screen view for the edit-completed-workout screen, passing the same label as
 * both arguments.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal suspend fun logEditWorkoutHistoryScreen(appContext: Context) {
    appContext.logFirebaseScreen(
        "Edit Completed Workout Screen",
        "Edit Completed Workout Screen"
    )
}
