/*
 * Forwards each program ApiState and its coroutine scope to the view model's screen-state handler,
 * but only for custom programs; for any other program the state is dropped.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import kotlinx.coroutines.CoroutineScope

class ListenEventsApiStateHandler(
    private val isCustomProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(
        state: ApiState<Program>,
        scope: CoroutineScope
    ) {
        if (isCustomProgram) {
            viewModel.handleScreenApiState(
                state = state,
                scope = scope
            )
        }
    }
}
