/*
 * State of the vertical charts screen, where every variant exposes chart data plus an optional
 * effect, so rendering can read uiData from any state.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.actionState

import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.VerticalChartsUiData

sealed interface VerticalChartsUiState {
    val uiData: VerticalChartsUiData
    val effect: VerticalChartsUiEffect?
    data object  StandBy:VerticalChartsUiState{
        override val effect: VerticalChartsUiEffect? = null
        override val uiData: VerticalChartsUiData = VerticalChartsUiData()
    }
    /**
     * Keeps the current uiData next to the error, so the charts can stay filled while the dialog
     * is shown.
     */
    data class Error(
        override val uiData: VerticalChartsUiData,
        val error: AdvancedDietErrorDialog,
        override val effect: VerticalChartsUiEffect? = null
    ):VerticalChartsUiState
    data class Success(
        override val uiData: VerticalChartsUiData = VerticalChartsUiData(),
        override val effect: VerticalChartsUiEffect? = null,
    ):VerticalChartsUiState
}
