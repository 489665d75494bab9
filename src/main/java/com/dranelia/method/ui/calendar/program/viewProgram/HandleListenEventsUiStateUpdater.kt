package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.data.entities.ProgramEntity
import com.dranelia.method.ui.calendar.program.viewProgram.model.ViewProgramUiState
import kotlinx.coroutines.flow.update

/** Replaces the UI state with one built from the program, for custom programs only. */
internal class HandleListenEventsUiStateUpdater(
    private val isCustomProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(it: ProgramEntity) {
        if (isCustomProgram) {
            // The new state is built only from the program and ignores the previous state, so no
            // earlier field is kept.
            viewModel._uiDataState.update { ViewProgramUiState.fromProgramDetails(it) }
        }
    }
}
