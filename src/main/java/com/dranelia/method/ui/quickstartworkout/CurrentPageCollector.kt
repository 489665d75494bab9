package com.dranelia.method.ui.quickstartworkout

import kotlinx.coroutines.flow.FlowCollector

/***
 * Collector that takes page indexes from a flow and passes them to the view model as the current page
 */
class CurrentPageCollector(
    private val viewModel: QuickStartWorkoutViewModel
) : FlowCollector<Int> {
    /**
     * Runs once for each emitted page index, in the order the flow emits them.
     */
    override suspend fun emit(value: Int) {
        viewModel.updateCurrentPage(value, false)
    }
}
