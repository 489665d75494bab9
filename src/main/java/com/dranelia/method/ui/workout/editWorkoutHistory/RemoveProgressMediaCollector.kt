/*
 * Collects removal results and shows a bottom toast only when a removal reports false; true
 * emissions do nothing.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import kotlinx.coroutines.flow.FlowCollector

internal class RemoveProgressMediaCollector(
    private val viewModel: EditWorkoutHistoryViewModel
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!value)
            viewModel.showBottomToast("Failed to remove this item")
    }
}
