/*
 * Collects the state stream of a program-edit request and forwards each stage to
 * CreateEditCustomProgramViewModel. On Loading it shows the loader and marks the affected cache
 * tables invalid, and it records which tables it flipped in BooleanRef flags. On Error or Success
 * it passes those flags on to the view model's failure or success handler. Because the flags are
 * Ref objects, a change made here is seen by every other holder of the same refs. The flags are
 * only set here on Loading, so on a result they read true only if a Loading came first or the
 * holder set them.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.OwnWorkoutDraft
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * programDraftPosition and draftsList play no part in Loading or Error; they go only to the
 * success handler, together with the response data.
 */
class EditOwnProgramCollector(
    private val viewModel: CreateEditCustomProgramViewModel,
    private val canUpdateCacheValid: Ref.BooleanRef,
    private val isEditCurrentProgram: Boolean,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val isBelongToUserPrograms: Boolean,
    private val canUpdateUserProgramsCacheValid: Ref.BooleanRef,
    private val programDraftPosition: Int?,
    private val draftsList: ArrayList<OwnWorkoutDraft>
) : FlowCollector<ApiState<ApiResponse>> {

    override suspend fun emit(value: ApiState<ApiResponse>) {
        when (value) {
            is ApiState.Loading -> {
                viewModel.showLoading()
                // While loading, each cached table that is still valid is marked invalid (two
                // retries). Its flag is set so the result handlers know to mark it valid again.
                if (viewModel.generalRepository.isCacheValid("table_programs")) {
                    canUpdateCacheValid.element = true
                    withRetry(2) {
                        viewModel.invalidateProgramsCache()
                    }
                }
                // The current-program table is marked invalid only when the edited program is the
                // current one.
                if (isEditCurrentProgram) {
                    if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                        canUpdateCurrentProgramCacheValid.element = true
                        withRetry(2) {
                            viewModel.generalRepository.setCacheValid("table_current_program", false)
                        }
                    }
                }
                // The user-programs list is marked invalid only when this program belongs to it.
                if (isBelongToUserPrograms) {
                    if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                        canUpdateUserProgramsCacheValid.element = true
                        withRetry(2) {
                            viewModel.generalRepository.setCacheValid("table_user_programs", false)
                        }
                    }
                }
            }

            is ApiState.Error -> {
                // The error handler gets the three cache flags, so it knows which of the tables
                // were marked invalid during Loading.
                viewModel.onEditProgramFailed(
                    value,
                    canUpdateCacheValid.element,
                    canUpdateCurrentProgramCacheValid.element,
                    canUpdateUserProgramsCacheValid.element
                )
            }

            is ApiState.Success -> {
                // Unlike the error branch, success gets only the programs-table flag. In place of
                // the current-program and user-programs flags it gets isEditCurrentProgram and
                // isBelongToUserPrograms.
                viewModel.onEditProgramSuccess(
                    programDraftPosition,
                    draftsList,
                    value.data,
                    canUpdateCacheValid.element,
                    isEditCurrentProgram,
                    isBelongToUserPrograms
                )
            }
        }
    }
}
