/*
 * Holds a Gson-mapped nutrition plan: calorie limits, daily totals, per-meal values and the macro
 * percentage split. overrideCalories and recalculateWithPercentage both derive the meals per day
 * as total calories divided by meal calories, then update the totals and rescale the per-meal
 * values by that number. copy gives an independent deep copy through a JSON round trip, and
 * isValidCaloriesData checks the current total against the limits.
 */
package com.valterel.nutrition_planner.model

import com.dranelia.method.log.printDebugStackTrace
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.math.round
import kotlin.math.roundToInt

data class NutritionCalculation(
    @SerializedName("activity_level") var activityLevel: String? = null,
    @SerializedName("carbs_preferences") var carbsPreferences: String? = null,
    @SerializedName("no_of_workouts_days") var noOfWorkoutsDays: String? = null,
    @SerializedName("workout_days_in_week") var workoutDaysInWeek: ArrayList<Int>? = null,
    @SerializedName("maintenance_calories") var maintenanceCalories: Float? = null,
    @SerializedName("min_calories") var minCalories: Float? = null,
    @SerializedName("max_calories") var maxCalories: Float? = null,
    @SerializedName("total") var total: Nutrition? = null,
    @SerializedName("meal") var meal: Nutrition? = null,
    @SerializedName("consumed_macro") var consumedMacro: Nutrition? = null,
    @SerializedName("percentage") var percentage: Nutrition? = null,
    ) : Serializable {
    fun overrideCalories(newTotalCalories: Float) {
        val pct = (percentage?.protein ?: 0f) + (percentage?.fat ?: 0f) + (percentage?.carbs ?: 0f)
        // If the percentages add up to more than 0 but less than 100, protein takes the gap. For
        // example, 30+30+30 makes protein 40. Sums of 100 or more are left as they are.
        if (pct > 0f && pct < 100f) percentage?.protein = (percentage?.protein ?: 0f) + (100f - pct)
        // Meals per day, taken from total vs. per-meal calories; 3 when unknown
        val mealDivisor = meal?.calories?.takeIf { it > 0f }?.let { total?.calories?.div(it) } ?: 3f
        // The divisor is 3 when meal calories are missing or zero, or when total calories are
        // null. A total of 0 gives 0 here, which then falls back to 1. For example, 2000 total and
        // 500 per meal gives 4.
        val safeMealDivisor = if (mealDivisor <= 0f) 1f else mealDivisor
        total?.calories = round(newTotalCalories)
        meal?.calories = total?.calories?.let { round(it / safeMealDivisor) }
        meal?.protein = total?.protein?.let { round(it / safeMealDivisor) }
        meal?.carbs = total?.carbs?.let { round(it / safeMealDivisor) }
        meal?.fat = total?.fat?.let { round(it / safeMealDivisor) }
    }

    /**
     * The JSON round trip gives new nested Nutrition objects. It returns null if serialization
     * fails.
     */
    fun copy(): NutritionCalculation? {
        val gson = Gson()
        return try {
            val serialized = gson.toJson(this, NutritionCalculation::class.java) ?: return null
            gson.fromJson(serialized, NutritionCalculation::class.java)
        } catch (e: Exception) {
            e.printDebugStackTrace()
            null
        }
    }

    fun recalculateWithPercentage() {
        val mealDivisor = meal?.calories?.takeIf { it > 0f }?.let { total?.calories?.div(it) } ?: 3f
        val safeMealDivisor = if (mealDivisor <= 0f) 1f else mealDivisor
        val pct =
            ((percentage?.protein ?: 0f) + (percentage?.carbs ?: 0f) + (percentage?.fat ?: 0f)).roundToInt()
        // The rounded sum is forced to 100 through carbs. For example, 30+30+35 makes carbs 40.
        if (pct != 100) percentage?.carbs = (percentage?.carbs ?: 0f) + (100 - pct)
        // Grams from calorie share: 4 kcal/g for protein and carbs, 9 kcal/g for fat (percent / 100)
        val protein = (total?.calories ?: 0f) * (percentage?.protein ?: 0f) / 400f
        val carbs = (total?.calories ?: 0f) * (percentage?.carbs ?: 0f) / 400f
        val fat = (total?.calories ?: 0f) * (percentage?.fat ?: 0f) / 900f
        // Meal calories are kept, and only the meal grams are recomputed.
        total = Nutrition(total?.calories, protein, carbs, fat)
        meal = Nutrition(
            meal?.calories,
            protein / safeMealDivisor,
            carbs / safeMealDivisor,
            fat / safeMealDivisor
        )
    }

    fun isValidCaloriesData(): Boolean {
        val min = minCalories ?: return false
        val max = maxCalories ?: return false
        val current = total?.calories ?: return false
        // Returns false if any value is null, and requires min to be strictly below max.
        return min < max && min <= current && current <= max
    }
}
