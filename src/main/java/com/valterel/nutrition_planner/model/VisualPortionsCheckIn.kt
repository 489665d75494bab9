package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Pairs a meal's target portions with the portions actually eaten, both as NutritionVisual.
 */
data class VisualPortionsCheckIn(
    @SerializedName("meal_notes")
    var mealNotes: ArrayList<MealNotes>? = null,
    @SerializedName("actual_meal")
    var actualMeal: NutritionVisual? = null,
    @SerializedName("target")
    var target: NutritionVisual? = null,
    @SerializedName("meta")
    var meta: NutritionVisualDetails? = null
) : Serializable {
    // Portion values, 0 when missing
    fun getTargetProtein(): Float = target?.protein ?: 0f
    fun getTargetVegetables(): Float = target?.vegetables ?: 0f
    fun getTargetCarbs(): Float = target?.carbs ?: 0f
    fun getTargetFat(): Float = target?.fat ?: 0f

    /**
     * A missing actual meal reads as 0, which looks the same as a logged zero portion.
     */
    fun getActualMealProtein(): Float = actualMeal?.protein ?: 0f
    fun getActualMealVegetables(): Float = actualMeal?.vegetables ?: 0f
    fun getActualMealCarbs(): Float = actualMeal?.carbs ?: 0f
    fun getActualMealFat(): Float = actualMeal?.fat ?: 0f
}
