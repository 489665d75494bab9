/*
 * Turns each emitted vertical-charts state into view updates, first drawing its data and then
 * applying the state itself.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced

import com.valterel.nutrition_planner.databinding.FragmentVerticalChartsBinding
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState.VerticalChartsUiState
import kotlinx.coroutines.flow.FlowCollector

internal class VerticalChartsUiStateCollector(
    private val fragment: VerticalChartsFragment,
    private val binding: FragmentVerticalChartsBinding,
) : FlowCollector<VerticalChartsUiState> {
    override suspend fun emit(value: VerticalChartsUiState) {
        fragment.renderUiData(binding, value.uiData)
        // Runs after renderUiData, so handleUiState acts on views that already show this value's
        // data.
        fragment.handleUiState(binding, value)
    }
}
