/*
 * Gson maps the diet payload's snake_case JSON keys onto nested model objects; every section is
 * nullable except the meal plan preference.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class DietDataX(
    @SerializedName("check_in_preferences")
    val checkInPreferences: List<Int>?,
    @SerializedName("custom_macro")
    val customMacro: NutritionCalculation? ,
    @SerializedName("nutrition_calculation")
    val nutritionCalculation: DietNutritionCalculation?,
    @SerializedName("personal_info")
    val personal_info: PersonalInfo? = null,
    @SerializedName("meal_plan_preference")
    val meal_plan_preference: Int,
    @SerializedName("visual_portions")
    val visual_portions: VisualPortions?,
    @SerializedName("user_goal")
    val user_goal: GoalInfo?,
    @SerializedName("workout_plan")
    val workout_plan: WorkoutPlan?,
    @SerializedName("aggresivefatloss")
    val aggresivefatloss: AggressiveFatLoss?
)
