/*
 * Android countdown whose only effect is flipping the use case's clear-cache flag off after 30
 * seconds.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import android.os.CountDownTimer

internal class ClearCacheCountDownTimer(private val useCase: CompleteWorkoutUseCase) : CountDownTimer(
    30000L,
    30000L
) {
    override fun onTick(millisUntilFinished: Long) { }

    override fun onFinish() {
        useCase.isClearCacheCountDownRunning = false
    }
}
