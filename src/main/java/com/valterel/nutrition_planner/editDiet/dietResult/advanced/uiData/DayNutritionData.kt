/*
 * Holds one day's calories, macro grams and macro percentages, identified by a string key.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced.uiData

/**
 * Display fields default to an eight-digit hex bar colour, unlocked, and a 500-pixel lock overlay
 * height.
 */
data class DayNutritionData(
    val key: String,
    val calories: Float = 0f,
    val protein: Float = 0f,
    val carbs: Float = 0f,
    val fat: Float = 0f,
    val proteinPercent: Float = 0f,
    val carbsPercent: Float = 0f,
    val fatPercent: Float = 0f,
    val barColorHex: String = "#337F7F7F",
    val isLocked: Boolean = false,
    val lockOverlayHeightPx: Int = 500
)
