/*
 * Immutable screen state with a weight unit (pounds by default) and a result string pair (null
 * until set).
 */
package com.dranelia.method.model

data class LoadCalcUiState(
    val weightUnit: WeightUnit = WeightUnit.LBS,
    val result: Pair<String, String>? = null
)
