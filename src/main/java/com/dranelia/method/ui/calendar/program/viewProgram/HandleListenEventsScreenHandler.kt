package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity
import kotlinx.coroutines.CoroutineScope

/** Passes program load states to the screen handler for custom programs only. */
internal class HandleListenEventsScreenHandler(
    private val isCustomProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    /**
     * Load states for non-custom programs are dropped here; the caller's scope is passed on
     * unchanged.
     */
    suspend operator fun invoke(it: ApiState<ProgramEntity>, scope: CoroutineScope) {
        if (isCustomProgram) {
            viewModel.handleScreenApiState(it, scope = scope)
        }
    }
}
