package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.R

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector implementation that handles the result of the remove operation.
 * Shows error toast if the removal fails.
 */
internal class RemoveMediaResultCollector(
    private val viewModel: PostShareViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A toast is shown only for false; true is silent.
        if (!value) {
            viewModel.showBottomToast(R.string.failed_to_remove_this_item)
        }
    }
}
