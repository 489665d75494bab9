/*
 * Holds a diet calculation that Gson maps from snake_case JSON keys. It pairs per-meal and total
 * Nutrition values with activity level, carb preference, meal count and workout-day inputs.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class DietNutritionCalculation(
    @SerializedName("activity_level")
    val activity_level: Int,
    @SerializedName("carbs_preferences")
    val carbs_preferences: Int,
    @SerializedName("meal")
    val meal: Nutrition,
    @SerializedName("no_of_meals")
    val no_of_meals: Int,
    @SerializedName("no_of_workouts_days")
    val no_of_workouts_days: Int,
    @SerializedName("percentage")
    val percentage: PercentageX,
    @SerializedName("total")
    val total: Nutrition,
    @SerializedName("workout_days_in_week")
    val workout_days_in_week: List<Int>
)
