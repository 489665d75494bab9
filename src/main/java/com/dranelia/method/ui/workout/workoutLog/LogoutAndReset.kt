/*
 * Clears the cache, closes timer and view, and deactivates the log.
 */
package com.dranelia.method.ui.workout.workoutLog

internal suspend fun LogWorkoutViewModel.logoutAndReset() {
    onLogoutWrapper()

    isActivating = false
}
