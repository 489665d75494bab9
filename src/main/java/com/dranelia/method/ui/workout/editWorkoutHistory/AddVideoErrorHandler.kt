package com.dranelia.method.ui.workout.editWorkoutHistory

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class AddVideoErrorHandler {
    /**
     * Cancellation emits nothing, so no error is shown. Any other failure emits false.
     */
    suspend operator fun invoke(collector: FlowCollector<Boolean>, exception: Throwable) {
        when(exception) {
            is CancellationException -> {
                // do nothing, we do not want to show error here
            }
            else -> collector.emit(false)
        }
    }
}
