/*
 * Collects program ApiStates and passes each one unchanged to the view model's screen-state
 * handler, with no filtering and no scope argument.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program
import kotlinx.coroutines.flow.FlowCollector

internal class ProgramOverviewStateCollector(
    private val viewModel: ViewProgramViewModel,
) : FlowCollector<ApiState<Program>> {
    override suspend fun emit(value: ApiState<Program>) {
        viewModel.handleScreenApiState(
            state = value
        )
    }
}
