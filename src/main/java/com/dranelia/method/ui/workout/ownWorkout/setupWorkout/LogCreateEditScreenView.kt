/*
 * Records a view of the create/edit own-program screen through logFirebaseScreen, passing the same
 * label for both arguments.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import android.content.Context

import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal fun logCreateEditScreenView(appContext: Context) {
    appContext.logFirebaseScreen(
        "Create Edit Own Program Screen",
        "Create Edit Own Program Screen"
    )
}
