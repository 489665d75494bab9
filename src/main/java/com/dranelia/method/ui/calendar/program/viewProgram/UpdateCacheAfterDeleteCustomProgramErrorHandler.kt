/*
 * Sends a failed custom-program delete to updateCacheAfterDeleteCustomProgramOnError, the same
 * routine the delete collector calls on ApiState.Error.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState

/**
 * **Internal**
 * Error callback wrapper for custom-program delete mutations.
 *
 * Delegates to [updateCacheAfterDeleteCustomProgramOnError].
 */
internal suspend fun updateCacheAfterDeleteCustomProgramErrorHandler(
    isCurrentProgram: Boolean,
    viewModel: ViewProgramViewModel,
    isBelongToUserPrograms: Boolean,
    error: ApiState.Error
) {
    // The flags are passed on unchanged, so this error path and the collector's error branch get
    // the same inputs.
    updateCacheAfterDeleteCustomProgramOnError(
        isCurrentProgram = isCurrentProgram,
        viewModel = viewModel,
        isBelongToUserPrograms = isBelongToUserPrograms
    )
}
