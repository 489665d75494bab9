/*
 * Immutable screen state holding a weight unit, which defaults to pounds, and an optional pair of
 * result strings.
 */
package com.dranelia.method.ui.setup

data class LoadCalcUiState(
    val weightUnit: WeightUnit = WeightUnit.LBS,
    val result: Pair<String, String>? = null,
)
