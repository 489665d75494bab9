/*
 * For custom programs, replaces the overview UI data with data built from each received program
 * using the view model's date-time converter; other programs leave it unchanged.
 */
package com.dranelia.method.ui.viewProgram

import com.dranelia.method.domain.model.program.Program
import com.dranelia.method.ui.viewProgram.model.ProgramOverviewUiData
import kotlinx.coroutines.flow.update

class ListenEventsProgramHandler(
    private val isCustomProgram: Boolean,
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(program: Program) {
        if (isCustomProgram) {
            viewModel._uiDataState.update {
                ProgramOverviewUiData.fromProgramDetails(program, viewModel.dateTimeConverter)
            }
        }
    }
}
