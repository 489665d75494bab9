package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.R
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.primitiveData.ifNullOrBlank
import com.dranelia.method.ui.workout.ownWorkout.setupWorkout.model.CreateEditProgramDialogState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/**
 * A failed start of the new program: the program caches the collector marked invalid are valid
 * again, loading ends and the user is offered a retry (as switchProgram's own error handler does).
 */
internal suspend fun switchProgramOnError(
    canUpdateCacheValid: Ref.BooleanRef,
    viewModel: CreateOwnProgramStepTwoViewModel,
    e: ApiState.Error
) {
    if (canUpdateCacheValid.element) {
        viewModel.generalRepository.setCacheValid("table_current_program", true)
        viewModel.generalRepository.setCacheValid("table_user_programs", true)
    }
    viewModel.hideLoading()
    viewModel._dialogState.update {
        CreateEditProgramDialogState.RetryStartNewProgram(
            e.message.ifNullOrBlank { viewModel.appContext.getString(R.string.failed_to_start_new_program) }
        )
    }
}
