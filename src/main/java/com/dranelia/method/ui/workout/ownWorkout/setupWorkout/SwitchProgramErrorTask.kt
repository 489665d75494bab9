/*
 * Handles a failed program switch by either retrying a remote lookup or hiding the loader and
 * showing the error's message.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.common.dataHelper.extensions.withRetry
import kotlin.jvm.internal.Ref

class SwitchProgramErrorTask(
    private val canUpdateCacheValid: Ref.BooleanRef,
    private val viewModel: CreateEditCustomProgramViewModel
) {
    suspend operator fun invoke(e: ApiState.Error) {
        if (canUpdateCacheValid.element && viewModel.generalRepository.isCacheValid("table_current_program")) {
            // Runs only when the flag is set and table_current_program is still valid. The retry
            // value from withRetry(2) is passed on as canRetry.
            withRetry(2) { retry ->
                viewModel.getProgramKeyForDependencyRemote(canRetry = retry)
            }
        } else {
            viewModel.hideLoading()
            viewModel.showMessage(title = e.message)
        }
    }
}
