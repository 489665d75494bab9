/*
 * Logs a screen view through the Context extension logFirebaseScreen, passing the same "Post
 * Workout" text as both of its arguments.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.logPostWorkoutScreen(appContext: Context) {
    appContext.logFirebaseScreen(
        "Post Workout",
        "Post Workout"
    )
}
