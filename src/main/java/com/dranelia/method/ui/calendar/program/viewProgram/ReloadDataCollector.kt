package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.data.entities.ProgramEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects ApiState<ProgramEntity> emitted while reloading the program and
 * forwards each emission to viewModel.handleScreenApiState.
 */
class ReloadDataCollector(
    private val viewModel: ViewProgramViewModel
) : FlowCollector<ApiState<ProgramEntity>> {

    override suspend fun emit(value: ApiState<ProgramEntity>) {
        // Passes true as the second argument, unlike LoadProgramOverviewCollector, which omits it.
        viewModel.handleScreenApiState(value, true)
    }
}
