package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles errors emitted during the flow.
 * Ignores CancellationException (normal cancellation) and emits false for other errors.
 */
internal suspend fun handleRemoveMediaError(
    collector: FlowCollector<Boolean>,
    e: Throwable
) {
    // Cancellation is not reported as a failure, so no error toast follows it.
    if (e !is CancellationException) {
        collector.emit(false)
    }
}
