/*
 * Turns a failed remove-media flow into a false emission, except cancellation, which emits nothing
 * so a cancelled job reports no failure.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class RemoveProgressMediaErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, exception: Throwable) {
        when(exception) {
            is CancellationException -> Unit
            else -> collector.emit(false)
        }
    }
}
