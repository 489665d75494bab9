/*
 * Handles each resource-update result on its own and stores it in the screen state. Only when the
 * history submission has already succeeded and this update succeeded does it wait a second, show a
 * two-line success toast and navigate back with an updated-data result.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.R
import com.dranelia.method.ui.workout.editWorkoutHistory.model.ECWNavigationState
import com.dranelia.method.ui.workout.editWorkoutHistory.model.UpdateWorkoutResourceUiData

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SubmitNewResourcesCollector(
    private val viewModel: EditWorkoutHistoryViewModel
) : FlowCollector<UpdateWorkoutResourceUiData> {
    override suspend fun emit(value: UpdateWorkoutResourceUiData) {
        viewModel._screenState.update {
            it.copy(
                updateWorkoutResourcesState = value
            )
        }

        // This reads the state after the update above, so the history flag set by the other
        // submission path gates completion. A no-update result never navigates from here.
        if (!viewModel._screenState.value.isSubmitHistorySuccess) return
        if (!value.isSuccess) return

        delay(1000)
        // trimIndent removes the shared indentation, which leaves the two string resources on
        // separate lines.
        val successMessage = """
                            ${viewModel.appContext.getString(R.string.edit_completed_workout_message_edit_success)}
                            ${viewModel.appContext.getString(R.string.update_workout_progress_pics_success)}
                        """.trimIndent()
        viewModel.showBottomToast(successMessage)

        viewModel._navigationState.update {
            ECWNavigationState.BackToPrevScreen(
                key = "KEY_RESULT_UPDATED_WORKOUT_DATA",
                value = true
            )
        }
    }
}
