/*
 * Immutable nutrition totals for display: calories, macro grams and macro percentages, with every
 * field defaulting to zero.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

data class NutritionDisplay(
    val calories: Float = 0f,
    val protein: Float = 0f,
    val carbs: Float = 0f,
    val fat: Float = 0f,
    val proteinPercent: Float = 0f,
    val carbsPercent: Float = 0f,
    val fatPercent: Float = 0f
)
