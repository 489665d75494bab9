/*
 * Reloads the current program with both getCurrentProgram flags set to true.
 */
package com.dranelia.method.ui.workoutsHome

class ListenToEventsReloadAction(
    private val viewModel: WorkoutsViewModel,
) {
    fun invoke() {
        viewModel.getCurrentProgram(true, true)
    }
}
