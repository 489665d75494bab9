/*
 * Handles the result of removing a deleted custom program from the local program cache. Loading is
 * ignored. An Error hands off to updateCacheAfterDeleteCustomProgramOnError and stops there. On
 * Success it clears the cached current program and user programs the deleted program belonged to.
 * It then tells other screens either to drop the program from their list or to reload programs and
 * categories, and finally raises isDeletedCustomProgramSuccessful on the view model's event state.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class UpdateCacheAfterDeleteCustomProgramCollector(
    private val isCurrentProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
    private val isBelongToUserPrograms: Boolean,
    private val canUpdateProgramsCacheValid: Boolean,
    private val programId: Int
) : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {

        if (value is ApiState.Loading) return

        if (value is ApiState.Error) {

            updateCacheAfterDeleteCustomProgramOnError(
                isCurrentProgram = isCurrentProgram, viewModel = viewModel,
                isBelongToUserPrograms = isBelongToUserPrograms
            )
            return
        } else if (value is ApiState.Success) {
            if (isCurrentProgram) {
                // Runs only when the deleted program was the current one, which
                // deleteCustomProgram found before sending the delete request.
                withRetry(
                    10,
                    block = {
                        viewModel.programRepository.clearCurrentProgram()
                    }
                )

                viewModel.appEventStore.emitEvent("EVENT_RELOAD_CURRENT_PROGRAM")

            }

            if (isBelongToUserPrograms) {
                withRetry(
                    10,
                    block = {
                        viewModel.programRepository.clearUserPrograms()

                    }
                )

                withRetry(
                    10,
                    block = {
                        viewModel.generalRepository.setCacheValid(
                            tableName = "table_user_programs", isValid = false
                        )

                    }
                )
            }

        }
        if (canUpdateProgramsCacheValid) {
            // programs list cache can be updated in place for the deleted program
            viewModel.appEventStore.emitEvent(
                "EVENT_DELETE_PROGRAM", programId.toString(), System.currentTimeMillis()
            )
        } else {
            // programs list cache can't be updated, reload programs and categories
            viewModel.appEventStore.emitEvent("EVENT_RELOAD_PROGRAMS_AND_CATEGORIES")

        }
        // Reached for every state except Loading and Error, so the screen sees the delete as
        // finished only after the cache work above is done.
        viewModel._eventState.update { it.copy(isDeletedCustomProgramSuccessful = true) }
    }
}
