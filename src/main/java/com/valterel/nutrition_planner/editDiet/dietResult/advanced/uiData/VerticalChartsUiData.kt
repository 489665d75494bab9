/*
 * Holds the whole state of the advanced diet result chart screen as one immutable value, so the
 * screen changes by copying it with new field values rather than by mutating it.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The defaults form the starting screen: "Weekly Summary" selected, no day data, override view and
 * calculation text hidden, and the save label taken from SAVE_START_PLAN.
 */
data class VerticalChartsUiData(
    val isLoading: Boolean = false,
    val selectedDay: String = "Weekly Summary",
    val weekDayData: ImmutableList<DayNutritionData> = persistentListOf(),
    val pieChartNutrition: NutritionDisplay = NutritionDisplay(),
    val caloriesSlider: CaloriesSliderState = CaloriesSliderState(),
    val proteinSlider: MacroSliderState = MacroSliderState("Protein"),
    val carbsSlider: MacroSliderState = MacroSliderState("Carbs"),
    val fatSlider: MacroSliderState = MacroSliderState("Fat"),
    val isOverrideViewVisible: Boolean = false,
    val saveButtonLabel: String = SaveButtonMode.SAVE_START_PLAN.label,
    val calculationText: CalculationTextState = CalculationTextState.Hidden,
    val isBlockingClicks: Boolean = false
)
