/*
 * Bundles the starting values returned by loadInitialData; baseCalories is never null, unlike both
 * nutrition values.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase

import com.valterel.nutrition_planner.model.NutritionCalculation

data class VerticalChartsInitialData(
    val baseNutrition: NutritionCalculation?,
    val baseCalories: Float,
    val currentNutrition: NutritionCalculation?
)
