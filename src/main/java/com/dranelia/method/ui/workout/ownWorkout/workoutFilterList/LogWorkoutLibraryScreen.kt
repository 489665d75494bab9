/*
 * Logs a Firebase screen event for the workout library, using one label for both arguments.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

suspend fun WorkoutLibraryViewModelV2.logWorkoutLibraryScreen(appContext: Context) {
    appContext.logFirebaseScreen("Workout Library Screen", "Workout Library Screen")
}
