/*
 * Reacts to the states of a program-edit request. On Loading it shows progress and marks the
 * cached program tables invalid, but only the ones that were valid at that moment. On Success or
 * Error it hands the outcome to the view model. The BooleanRef flags carry which caches were
 * invalidated from the Loading emission to the later terminal one, so the same instance must see
 * Loading first. The current-program and user-programs tables are touched only when
 * isEditCurrentProgram or isBelongToUserPrograms is set.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.api.ApiResponse
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import com.dranelia.method.model.OwnWorkoutDraft
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class EditOwnProgramCacheCollector(
    private val viewModel: CreateOwnProgramStepTwoViewModel,
    private val canUpdateCacheValid: Ref.BooleanRef,
    private val isEditCurrentProgram: Boolean,
    private val canUpdateCurrentProgramCacheValid: Ref.BooleanRef,
    private val isBelongToUserPrograms: Boolean,
    private val canUpdateUserProgramsCacheValid: Ref.BooleanRef,
    private val programDraftPosition: Int?,
    private val draftsList: ArrayList<OwnWorkoutDraft>
) : FlowCollector<ApiState<ApiResponse>> {
    override suspend fun emit(value: ApiState<ApiResponse>) { when (value) {
        is ApiState.Loading -> {
            viewModel.showLoading()

            // A flag is raised only when that cache was valid at load time. The matching cache is
            // then marked invalid inside withRetry (onEditProgramFailed marks it valid again).
            if (viewModel.generalRepository.isCacheValid("table_programs")) {
                canUpdateCacheValid.element = true
                withRetry(2) {
                    EditOwnProgramSetProgramsCacheInvalid(viewModel)(it)
                }
            }

            if (isEditCurrentProgram) {
                if (viewModel.generalRepository.isCacheValid("table_current_program")) {
                    canUpdateCurrentProgramCacheValid.element = true
                    withRetry(2) {
                        EditOwnProgramSetCurrentProgramCacheInvalid(viewModel)(it)
                    }
                }
            }

            if (isBelongToUserPrograms) {
                if (viewModel.generalRepository.isCacheValid("table_user_programs")) {
                    canUpdateUserProgramsCacheValid.element = true
                    withRetry(2) {
                        EditOwnProgramSetUserProgramsCacheInvalid(viewModel)(it)
                    }
                }
            }
        }

        is ApiState.Success -> {
            // Only the programs-table flag is passed here; the current-program and user-programs
            // flags reach onEditProgramFailed alone.
            viewModel.onEditProgramSuccess(
                programDraftPosition = programDraftPosition,
                draftsList = draftsList,
                response = value.data,
                canUpdateCacheValid = canUpdateCacheValid.element,
                isEditCurrentProgram = isEditCurrentProgram,
                isBelongToUserPrograms = isBelongToUserPrograms
            )
        }

        is ApiState.Error -> {
            // All three flags are read at this point, after Loading has set them. For example,
            // editing a non-current user program with every cache valid at load passes true,
            // false, true.
            viewModel.onEditProgramFailed(
                apiState = value,
                canUpdateCacheValid = canUpdateCacheValid.element,
                canUpdateCurrentProgramCacheValid = canUpdateCurrentProgramCacheValid.element,
                canUpdateUserProgramsCacheValid = canUpdateUserProgramsCacheValid.element
            )
        }
    } }
}
