/*
 * Records a screen view named Quick Start Workout through the logFirebaseScreen extension on the
 * given context.
 */
package com.dranelia.method.ui.quickstartworkout

import android.content.Context

import com.dranelia.method.androidHelper.extensions.logFirebaseScreen

internal suspend fun QuickStartWorkoutViewModel.logQuickStartScreen(appContext: Context) {
    appContext.logFirebaseScreen(
        "Quick Start Workout",
        "Quick Start Workout"
    )
}
