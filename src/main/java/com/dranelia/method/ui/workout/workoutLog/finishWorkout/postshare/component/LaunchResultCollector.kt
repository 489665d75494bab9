/*
 * Shows a generic error message for every false value emitted to it. True values pass silently.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.component

import com.dranelia.method.R
import kotlinx.coroutines.flow.FlowCollector

internal class LaunchResultCollector(
    private val onShowMessage: (Int) -> Unit
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) onShowMessage(
            R.string.something_went_wrong
        )
    }
}
