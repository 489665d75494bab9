/*
 * Immutable state for one macro slider: its label, numeric value and display text.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

data class MacroSliderState(
    val label: String = "",
    val value: Float = 0f,
    val displayText: String = ""
)
