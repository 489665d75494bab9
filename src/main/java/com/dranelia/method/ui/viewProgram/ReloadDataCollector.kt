/*
 * Forwards each program load state from the reload flow to the view model, which handles it as a
 * full-screen state.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.domain.model.program.Program

import kotlinx.coroutines.flow.FlowCollector

class ReloadDataCollector(private val viewModel: ViewProgramViewModel) : FlowCollector<ApiState<Program>> {
    override suspend fun emit(state: ApiState<Program>) {
        viewModel.handleScreenApiState(state, showFullScreen = true)
    }
}
