package com.valterel.nutrition_planner.editDiet.dietResult.uiData

import com.valterel.nutrition_planner.model.Nutrition
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * UI data class for EditDietResult screen.
 * Contains all display values, slider ranges, and visibility flags.
 */
data class EditDietResultUiData(
    // Recommended calories display
    val recommendedCaloriesText: String = "",
    val disclaimerText: String = "",

    // Nutritions
    val pieChartTotal: Nutrition? = null,
    val pieChartPercentage: Nutrition? = null,

    // Override state
    val isOverrideVisible: Boolean = false,
    val overrideCaloriesText: String = "",

    // Rate of change display
    val isRateOfChangeVisible: Boolean = false,
    val goalLabel: String = "",
    val weightChangeValue: String = "",

    // Slider state
    val caloriesSliderMin: Float = 0f,
    val caloriesSliderMax: Float = 6000f,
    val caloriesSliderValue: Float = 1500f,
    val caloriesSliderMinText: String = "",
    val caloriesSliderMaxText: String = "",

    // Macro slider state
    val proteinSliderValue: Float = 0f,
    val proteinText: String = "",
    val carbsSliderValue: Float = 0f,
    val carbsText: String = "",
    val fatSliderValue: Float = 0f,
    val fatText: String = "",

    // Visibility flags
    val isOverrideButtonVisible: Boolean = true,
    val isAdvancedViewVisible: Boolean = true,
    val isSampleWeekVisible: Boolean = false,
    val isDisclaimerVisible: Boolean = true,
    // Sample week
    val isSampleWeekExpanded: Boolean = false,
    val weeklySamples: ImmutableList<Nutrition> = persistentListOf(),
    val isMacrosOnly: Boolean = false,
)
