/*
 * Applies each state of a delete-user-program request to the user-program state held on
 * WorkoutsViewModel. Loading clears the error and, if the deleted program is the current one, also
 * puts the current-program card into loading. Error goes to DeleteUserProgramHandler, which
 * restores the current-program state saved before the delete. Success shows a toast, stores the
 * returned list and refetches the current program when the deleted one was current.
 */
package com.dranelia.method.ui.workoutsHome

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.compose.utils.LoadStateV2
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.workoutsHome.uiModel.CurrentProgramLoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * One instance serves one delete call, so the ids and previousCurrentProgram passed in here are
 * what the error path uses to put the current-program state back.
 */
class DeleteUserProgramCollector(
    private val viewModel: WorkoutsViewModel,
    private val currentProgramId: String?,
    private val userProgramId: String?,
    private val userProgram: UserProgram,
    private val previousCurrentProgram: CurrentProgramLoadState,
) : FlowCollector<ApiState<List<UserProgram>>> {

    override suspend fun emit(apiState: ApiState<List<UserProgram>>) {
        when (apiState) {
            is ApiState.Loading -> {
                viewModel._userProgramDataState.update { it.copy(loadState = LoadStateV2.LOADING, errorMessage = "") }
                // Equal ids, including both being null, mean the program being deleted is the
                // active one.
                if (currentProgramId == userProgramId) {
                    viewModel.updateStateLoadingCurrentProgram()
                }
            }
            is ApiState.Error -> DeleteUserProgramHandler.onError(
                viewModel,
                currentProgramId,
                userProgramId,
                previousCurrentProgram,
                apiState,
            )
            is ApiState.Success -> {
                // Falls back to the program_name string when the name is null or blank, so the
                // toast still starts with a name.
                val userProgramName = userProgram.programName.ifNullOrBlank {
                    viewModel.appContext.getString(R.string.program_name)
                }

                // Joins the name and the delete message with one space, for example name Core
                // Strength followed by the message text.
                val successMessage = String.format(
                    "%s %s",
                    userProgramName,
                    viewModel.appContext.getString(R.string.user_program_delete_message),
                )
                viewModel.lazyToastAndDialogUseCase.get().showToast(successMessage)

                // Keep only the first program of each plan
                val updatedList = apiState.data.distinctBy { it.planId }

                // After the per-plan dedup, where programs A and B in plan 1 and C in plan 2
                // become [A, C], the returned list replaces the stored one; errorMessage is not
                // touched here, since the Loading branch is what clears it.
                viewModel._userProgramDataState.update {
                    it.copy(programs = updatedList, loadState = LoadStateV2.SUCCESS)
                }

                // Refetch only when the removed program was the active one, matching the Loading
                // branch that put that card into loading.
                if (currentProgramId == userProgramId) {
                    viewModel.fetchCurrentProgramData()
                }
            }
        }
    }
}

/**
 * Error path for deleting a user program, shared through a single object.
 */
internal object DeleteUserProgramHandler {
    fun onError(
        viewModel: WorkoutsViewModel,
        currentProgramId: String?,
        userProgramId: String?,
        previousCurrentProgram: CurrentProgramLoadState,
        error: ApiState.Error
    ) {
        val message = error.message.ifNullOrBlank { "Failed to remove the programs!" }

        // Load state returns to SUCCESS rather than a failed state, and the programs list is left
        // untouched; only the error message is recorded.
        viewModel._userProgramDataState.update {
            it.copy(loadState = LoadStateV2.SUCCESS, errorMessage = message)
        }

        // The same message is both stored and shown as a toast, and the restore call then gets
        // whether the deleted program was current together with the state saved before the delete.
        viewModel.lazyToastAndDialogUseCase.get().showToast(message)

        //update previous current program state
        viewModel.restorePreviousCurrentProgram(
            currentProgramId == userProgramId,
            previousCurrentProgram
        )
    }
}
