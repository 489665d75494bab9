package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects ApiState<ProgramEntity> from the program overview flow and
 * forwards each emission to viewModel.handleScreenApiState.
 */
class LoadProgramOverviewCollector(
    private val viewModel: ViewProgramViewModel
) : FlowCollector<ApiState<ProgramEntity>> {

    /**
     * Omits the second argument, the only difference from ReloadDataCollector, which passes true.
     */
    override suspend fun emit(value: ApiState<ProgramEntity>) {
        viewModel.handleScreenApiState(value)
    }
}
