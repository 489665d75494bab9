/*
 * Starts a rolling challenge by making the given program the user's current program. An id of -1
 * dismisses the dialog and shows an error toast. Any other id is passed to the update use case,
 * and its flow is collected: loading is shown in the challenge dialog, and errors go to the view
 * model. On success the dialog is dismissed, a confirmation toast is shown and the current program
 * data is reloaded.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchExceptionV3
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class StartRollingChallengeAction @AssistedInject constructor(
    @Assisted private val programId: Int,
    private val model: WorkoutsViewModel
) {
    suspend fun run() {
        // -1 means no program is available to start
        if (programId == -1) {
            model.dismissDialog()
            model.lazyToastAndDialogUseCase.get().showToast(
                msgId = R.string.something_went_wrong_try_again
            )
            return
        }

        // The use case takes the id as text, so 42 is passed as "42".
        model.lazyUpdateCurrentProgramUseCase.get()(programId = "$programId")
            .catchExceptionV3().collect { updateApiState ->
                when (updateApiState) {
                    is ApiState.Loading -> model.updateRollingChallengeDialogLoading(true)
                    is ApiState.Error -> model.onStartRollingChallengeFailure(updateApiState)
                    is ApiState.Success -> {
                        model.dismissDialog()
                        model.lazyToastAndDialogUseCase.get().showToast(
                            msgId = R.string.rolling_challenge_started_message
                        )
                        model.fetchCurrentProgramData()
                    }
                }
            }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            programId: Int
        ): StartRollingChallengeAction
    }
}
