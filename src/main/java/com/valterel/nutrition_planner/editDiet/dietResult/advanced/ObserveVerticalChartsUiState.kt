/*
 * Collects the fragment's view model UI state and passes each emitted value to a collector that
 * updates the given binding.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.databinding.FragmentVerticalChartsBinding

private suspend fun VerticalChartsFragment.observeVerticalChartsUiState(
    binding: FragmentVerticalChartsBinding
) {
    // collect suspends this caller until the flow completes or the coroutine is cancelled.
    viewModel.uiState.collect(
        VerticalChartsUiStateCollector(
            fragment = this,
            binding = binding,
        )
    )
}
