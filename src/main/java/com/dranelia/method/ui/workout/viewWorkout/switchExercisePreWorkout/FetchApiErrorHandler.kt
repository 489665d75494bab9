/*
 * Turns a failed API state into the error screen by hiding the loading dialog, choosing a message,
 * and writing that message to both the view model's UI state and its exceeded-swaps flow.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.hideAppLoadingDialog
import com.dranelia.method.common.compose.utils.ScreenStateV2
import kotlinx.coroutines.flow.update

internal class FetchApiErrorHandler(
    private val viewModel: SwitchExerciseBottomSheetViewModelV2,
) {

    suspend operator fun invoke(e: ApiState.Error) {
        viewModel.savedStateHandle.hideAppLoadingDialog()

        // A non-blank server message is kept as is; a blank one becomes the weekly swap-limit text
        // for code 403 and the generic error text for any other code.
        val errorMsg = e.message.ifBlank {
            if (e.apiErrorCode == 403) {
                viewModel.appContext.getString(R.string.you_reached_limit_for_exercise_swaps_it_resets_every_7_days)
            } else {
                viewModel.appContext.getString(R.string.something_went_wrong)
            }
        }

        viewModel._uiState.update {
            it.copy(
                screenState = ScreenStateV2.ERROR,
                errorMessage = errorMsg
            )
        }

        viewModel._exceededSwitchedExercises.update {
            errorMsg
        }
    }
}
