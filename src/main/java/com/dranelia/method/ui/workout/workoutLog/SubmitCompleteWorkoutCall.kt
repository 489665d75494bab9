package com.dranelia.method.ui.workout.workoutLog

import com.dranelia.method.R

internal suspend fun LogWorkoutViewModel.submitCompleteWorkoutCall() {
    // Before submitting the workout is cached and both timers stop; on success the cache is
    // cleared, and on failure timing resumes.
    lazyCompleteUseCase.get().submit(
        currentWorkout = uiData.workoutData,
        hardLevel = "3",
        elapsedTime = workoutTimerData.elapsedSeconds.toInt(),
        handleBeforeSubmit = {
            cacheWorkoutAndStop()

            closeRestTimer()
            workoutTimerData = toggleWorkoutTimerRunState(false)
        },
        onLoading = {
            showLoadingFullScreen(
                message = R.string.completing_message,
            )
        },
        onSuccess = {
            clearWorkoutCacheAndReset()
        },
        onLogout = {
            logoutAndReset()
        },
        onFailed = {
            resumeWorkoutTimer()
        },
    )
}
