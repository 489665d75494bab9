/*
 * Tracks the deletion of a user program and mirrors each stage into the view model's program-list
 * and action states. Loading marks the list busy. An Error goes to the shared delete-error handler
 * along with the previous current-program state. Success posts a confirmation message and stores
 * the returned list. When the deleted program is the current one, the current-program section is
 * also shown loading and later refetched.
 */
package com.dranelia.method.ui.calendar.workoutsHome

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.model.UserProgram
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.CurrentProgramLoadState
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.UserProgramUiData
import com.dranelia.method.ui.calendar.workoutsHome.uiModel.WorkoutsActionState
import com.dranelia.method.ui.rewards.component.LoadState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

class DeleteUserProgramStateCollector(
    private val viewModel: WorkoutViewModel,
    private val currentProgramId: String,
    private val userProgramId: String,
    private val userProgram: UserProgram,
    private val previousCurrentProgram: CurrentProgramLoadState,
) : FlowCollector<ApiState<List<UserProgram>>> {
    override suspend fun emit(
        value: ApiState<List<UserProgram>>,
    ) = when (value) {
        is ApiState.Loading -> {
            // Clearing the message here keeps an older message from showing while this request
            // runs.
            viewModel._userProgramDataState.updateAndGet {
                it.copy(
                    loadState = LoadState.LOADING,
                    message = ""
                )
            }
            if(currentProgramId == userProgramId) {
                viewModel.updateStateLoadingCurrentProgram()
            }
        }

        is ApiState.Error -> onDeleteUserProgramError(
            viewModel = viewModel,
            currentProgramId = currentProgramId,
            userProgramId = userProgramId,
            previousCurrentProgram = previousCurrentProgram,
            error = value
        )

        is ApiState.Success -> {
            // The message is the program name followed by the delete text; a null or blank name
            // falls back to the generic program-name string.
            val message = String.format(
                "%s %s",
                userProgram.programName.ifNullOrBlank {
                    viewModel.appContext.getString(R.string.program_name)
                },
                viewModel.appContext.getString(R.string.user_program_delete_message)
            )
            viewModel._workoutsActionState.update {
                it.copy(message = message)
            }
            // Keeps only the first entry for each planId, so two returned programs that share a
            // plan show as one row.
            val userPrograms = value.data.distinctBy { data -> data.planId }
            viewModel._userProgramDataState.updateAndGet {
                it.copy(
                    userPrograms = userPrograms,
                    loadState = LoadState.SUCCESS
                )
            }

            // The current program was the one removed, so its section must be reloaded.
            if (currentProgramId == userProgramId) {
                viewModel.fetchCurrentProgramData()
            }
        }
    }
}
