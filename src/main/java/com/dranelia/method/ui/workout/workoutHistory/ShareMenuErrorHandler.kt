/*
 * Reports failures of the share-menu flow to the user as a bottom toast.
 */
package com.dranelia.method.ui.workout.workoutHistory

import com.dranelia.method.R
import com.dranelia.method.ui.workout.workoutHistory.model.CompletedWorkoutShareState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.FlowCollector

internal class ShareMenuErrorHandler(
    private val viewModel: WorkoutHistoryViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<CompletedWorkoutShareState>, error: Throwable) {
        // Cancellation, such as the collecting scope ending, shows no toast. Nothing is emitted to
        // the collector in either case, so no share state results.
        if (error !is CancellationException) {
            viewModel.showBottomToast(R.string.can_not_share)
        }
    }
}
