/*
 * Passes a details-reload error unchanged to the view model's details-load failure handler.
 */
package com.dranelia.method.ui.calendar.program.viewProgram

import com.dranelia.method.base.androidComponent.ApiState

suspend fun onReloadDetailsError(e: ApiState.Error, viewModel: ViewProgramViewModel) {
    viewModel.onLoadDetailsFailure(e)
}
