/*
 * Immutable calorie slider state; by default it spans 0 to 6000 and starts at 0.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

data class CaloriesSliderState(
    val value: Float = 0f,
    val valueFrom: Float = 0f,
    val valueTo: Float = 6000f,
    val displayText: String = ""
)
