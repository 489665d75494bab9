package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.R

internal suspend fun LogWorkoutViewModel.submitCompleteWorkoutCall() {
    // Pause caches the workout and stops both timers, logout-and-pause clears the cache, and reset
    // resumes timing.
    lazyCompleteUseCase.get().submit(
        workoutData = uiData.workoutData,
        caloriesBurnt = "3",
        durationSec = workoutTimerData.elapsedSeconds.toInt(),
        onPause = {
            cacheWorkoutAndStop()

            closeRestTimer()
            workoutTimerData = toggleWorkoutTimerRunState(false)
        },
        onShowLoadingFullScreen = {
            showLoadingFullScreen(
                message = R.string.completing_message,
            )
        },
        onLogoutAndPause = {
            clearWorkoutCacheAndReset()
        },
        onLogout = {
            logoutAndReset()
        },
        reset = {
            resumeWorkoutTimer()
        },
    )
}
