package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.OwnWorkoutDraft
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Routes each state of the edit-program request to the view model. The three BooleanRefs are
 * shared with the caller, so flags set here outlive this collector.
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
                // While loading, each cached table that is still valid gets a remote refresh (two
                // retries). Its flag is set so the result handlers know that refresh ran.
                if (viewModel.generalRepository.isCacheValid("table_programs")) {
                    canUpdateCacheValid.element = true
                    withRetry(2) { retry ->
                        viewModel.editOwnProgramRemote(canRetry = retry)
                    }
                }
                // The current-program table is refreshed only when the edited program is the
                // current one.
                if (isEditCurrentProgram) {
                    if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                        canUpdateCurrentProgramCacheValid.element = true
                        withRetry(2) { retry ->
                            viewModel.editCurrentGladiatorProgramRemote(canRetry = retry)
                        }
                    }
                }
                // The user-programs list is refreshed only when this program belongs to it.
                if (isBelongToUserPrograms) {
                    if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                        canUpdateUserProgramsCacheValid.element = true
                        withRetry(2) { retry ->
                            viewModel.getCurrentGladiatorProgramsRemote(canRetry = retry)
                        }
                    }
                }
            }

            is ApiState.Error -> {
                viewModel.onEditProgramFailed(
                    value,
                    canUpdateCacheValid.element,
                    canUpdateCurrentProgramCacheValid.element,
                    canUpdateUserProgramsCacheValid.element
                )
            }

            is ApiState.Success -> {
                // Success receives only the first flag. The other two tables are described by the
                // plain booleans instead.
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
