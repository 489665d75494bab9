/*
 * Turns a submit error into screen state. A non-blank message is embedded in a fixed sentence, a
 * blank one falls back to a string resource, and the submitting and success flags are set false.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import kotlinx.coroutines.flow.update

internal fun EditWorkoutHistoryViewModel.showSubmitError(error: ApiState.Error) {
    val errorMsg = if (error.message.isNotBlank())
        "Unable to update the new history due to error: ${error.message}"
    else appContext.getString(R.string.something_went_wrong_try_again)

    _screenState.update { current ->
        current.copy(
            isSubmittingHistory = false,
            submitHistoryErrorMessage = errorMsg,
            isSubmitHistorySuccess = false,
        )
    }
}
