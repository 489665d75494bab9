/*
 * Marks the rolling program as already reloaded, then reloads the current program with both flags
 * false.
 */
package com.dranelia.method.ui.workoutsHome

class ListenToEventsRefreshAction(
    private val viewModel: WorkoutsViewModel,
) {
    fun invoke() {
        viewModel.apply {
            isReloadedCurrentRollingProgram = true
            getCurrentProgram(false, false)
        }
    }
}
