/*
 * Models a calorie-adjustment prompt as exactly one of three states: add calories, remove
 * calories, or hidden. The add and remove states carry an amount and a default button label.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

sealed class CalculationTextState {

    data class NeedAdd(
        val calories: Int,
        val buttonLabel: String = "Auto Increase Calories"
    ) : CalculationTextState()

    data class NeedRemove(
        val calories: Int,
        val buttonLabel: String = "Auto Reduce Calories"
    ) : CalculationTextState()

    data object Hidden : CalculationTextState()
}
