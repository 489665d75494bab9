/*
 * Declares what the chart screen needs from its data layer: the starting values, calorie text, and
 * a working NutritionCalculation that can be fetched, replaced or reset, plus a set-up summary
 * built from per-day data.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase

import com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData.DayNutritionData
import com.valterel.nutrition_planner.model.NutritionCalculation

interface VerticalChartsDataUseCase {
    fun loadInitialData(): VerticalChartsInitialData
    /**
     * Takes a nullable Float, so an implementation must return some text even when calories are
     * missing.
     */
    fun formatCaloriesText(calories: Float?): String
    fun getOrCreateWorkingNutrition(): NutritionCalculation?
    fun updateWorkingNutrition(nutrition: NutritionCalculation)
    fun resetWorkingNutrition(): NutritionCalculation?
    /**
     * Nullable, like getOrCreateWorkingNutrition and resetWorkingNutrition, so callers must
     * handle a null result.
     */
    fun getCurrentNutrition(): NutritionCalculation?
    fun getSetUpInfo(
        weekDayMap: Map<String, DayNutritionData>,
        baseNutrition: NutritionCalculation?
    ): String
}
