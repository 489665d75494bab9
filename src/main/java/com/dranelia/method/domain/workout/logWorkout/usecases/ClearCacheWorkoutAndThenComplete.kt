/*
 * Runs one step of the clear-cache-then-complete flow for each restore result it receives. It
 * shares a done flag with the other steps and reads the use case's countdown state. Each branch
 * that calls onComplete sets the done flag first.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases

import com.dranelia.method.common.dataHelper.extensions.cancelSafe
import com.dranelia.method.model.WorkoutToRestore

import kotlin.jvm.internal.Ref

internal class ClearCacheWorkoutAndThenComplete(
    private val isDone: Ref.BooleanRef,
    private val useCase: CompleteWorkoutUseCase,
    private val onComplete: suspend () -> Unit
) {
    suspend operator fun invoke(workoutWasClearedOnServer: WorkoutToRestore?) {
        // Once a terminal branch has set the shared flag, later calls do nothing.
        if (!isDone.element) {
            // While the countdown runs, a null result or a null workout ends the flow: the timer
            // stops and onComplete runs.
            when {
                (useCase.isClearCacheCountDownRunning &&
                        workoutWasClearedOnServer?.workout == null) -> {
                    isDone.element = true
                    useCase.clearCacheCountDownTimer.cancelSafe()
                    useCase.isClearCacheCountDownRunning = false
                    onComplete()
                }
                // The workout is still present inside the window, so this asks the cache
                // repository to clear the restore again and stays not done, waiting for a later
                // call.
                useCase.isClearCacheCountDownRunning -> {
                    useCase
                        .lazyCacheWorkoutRepository
                        .get()
                        .clearWorkoutRestore()
                }
                else -> {
                    // The countdown has expired or never started, so this stops it, asks the
                    // service to clear the cache, then completes.
                    isDone.element = true
                    useCase.clearCacheCountDownTimer.cancelSafe()
                    useCase.isClearCacheCountDownRunning = false
                    useCase.callServiceToClearCache()
                    onComplete()
                }
            }
        }
    }
}
