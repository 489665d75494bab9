/*
 * Receives the add-video outcome: true is ignored, and false shows a bottom toast saying the new
 * video could not be added.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.R
import kotlinx.coroutines.flow.FlowCollector

internal class AddVideoResultCollector(
    private val viewModel: EditWorkoutHistoryViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            viewModel.showBottomToast(
                msgId = R.string.unable_to_add_new_video
            )
        }
    }
}
