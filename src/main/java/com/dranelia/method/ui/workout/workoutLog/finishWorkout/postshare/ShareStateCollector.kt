/*
 * Copies each ShareAction.Data the share flow emits into the view model's _shareState, which
 * shareToDestination drives after its error handling.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareAction

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * FlowCollector implementation that updates the share state.
 */
internal class ShareStateCollector(
    private val viewModel: PostShareViewModel
) : FlowCollector<ShareAction.Data> {
    override suspend fun emit(value: ShareAction.Data) {
        // The previous state is discarded, so the latest emission always wins.
        viewModel._shareState.update { value }
    }
}
