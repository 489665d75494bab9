/*
 * Holds a single flag, showGoProBtn, which is false by default.
 */
package com.valterel.nutrition_planner.home.model

data class NutritionUiModel(
    val showGoProBtn: Boolean = false
)
