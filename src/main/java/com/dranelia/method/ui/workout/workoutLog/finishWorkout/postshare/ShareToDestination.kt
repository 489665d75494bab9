package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare

import com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.uimodel.ShareDestination

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Handles sharing content to a specific destination.
 * Main responsibility: Coordinate the sharing process with error handling.
 */
internal suspend fun shareToDestination(
    destination: ShareDestination,
    viewModel: PostShareViewModel
) {
    // Sharing errors go to shareToErrorHandler; anything emitted downstream, from the block or the
    // handler, becomes the share state.
    flow(shareToFlowBlock(destination, viewModel)).catch(shareToErrorHandler(viewModel)).collect(ShareStateCollector(viewModel))
}
