/*
 * Records a view of the create/edit own-workout screen through logFirebaseScreen, passing the same
 * label as both arguments.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout

import android.content.Context
import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

fun CreateEditCustomWorkoutViewModel.logCreateEditScreen(
    appContext: Context
) {
    appContext.logFirebaseScreen(
        "Create Edit Own Workout Screen",
        "Create Edit Own Workout Screen"
    )
}
