/*
 * Passes each overview load error unchanged to the view model and adds no handling of its own.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState

/** Error handler for overview details load failures. */
internal class LoadProgramOverviewErrorHandler(
    private val viewModel: ViewProgramViewModel,
) {
    suspend operator fun invoke(errorState: ApiState.Error) {
        viewModel.onLoadDetailsFailure(errorState)
    }
}
