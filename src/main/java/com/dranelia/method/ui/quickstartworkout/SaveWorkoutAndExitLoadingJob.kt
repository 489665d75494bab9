/*
 * Waits one second, then shows the view model's loading indicator unless the coroutine was
 * cancelled meanwhile.
 */
package com.dranelia.method.ui.quickstartworkout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

private suspend fun CoroutineScope.saveWorkoutAndExitLoadingJob(viewModel: QuickStartWorkoutViewModel) {
    delay(1000)
    ensureActive()
    viewModel.apply { showLoading() }
}
