/*
 * Holds a person's body measurements, goal, activity, meal count and diet preference as
 * Gson-mapped strings, and fills in daily calories, macro grams and per-meal splits as floats on
 * the same object. calculate() builds a base figure from weight, height, age and sex, scales it by
 * an activity multiplier picked by goal, applies the adjustment, then sets protein and fats from
 * body weight and gives the remaining calories to carbs. The output fields stay null until
 * calculate() runs, so set the inputs first and read the results after.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class GMAMacros(
    @SerializedName("sex") var sex: String? = null,
    @SerializedName("age") var age: String? = null,
    @SerializedName("weight") var weight: String? = null,
    @SerializedName("goal_weight") var goal_weight: String? = null,
    @SerializedName("weightUnit") var weightUnit: String? = null,
    @SerializedName("height") var height: String? = null,
    @SerializedName("heightUnit") var heightUnit: String? = null,
    @SerializedName("goal") var goal: String? = null,
    @SerializedName("activity") var activity: String? = null,
    @SerializedName("meals") var meals: String? = null,
    @SerializedName("dietPreference") var dietPreference: String? = null,
    @SerializedName("maintenanceCalories") var maintenanceCalories: Float? = null,
    @SerializedName("adjustment") var adjustment: Float? = null,
    @SerializedName("protein") var protein: Float? = null,
    @SerializedName("fats") var fats: Float? = null,
    @SerializedName("carbs") var carbs: Float? = null,
    @SerializedName("mealCalories") var mealCalories: Float? = null,
    @SerializedName("mealProtein") var mealProtein: Float? = null,
    @SerializedName("mealFats") var mealFats: Float? = null,
    @SerializedName("mealCarbs") var mealCarbs: Float? = null
) {

    fun calculate() {
        maintenanceCalories = calculateMaintenanceCalories()
        // Goal and activity are compared case-sensitively and case-insensitively respectively; any
        // other goal uses the last table, and an activity matching none of the three words leaves
        // the base unscaled.
        if (goal == "Fat Loss") {
            if (activity?.contains("Lightly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.2f
            } else if (activity?.contains("Moderately", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.5f
            } else if (activity?.contains("Highly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.9f
            }
        } else if (goal == "Muscle Building") {
            if (activity?.contains("Lightly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.5f
            } else if (activity?.contains("Moderately", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.7f
            } else if (activity?.contains("Highly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 2.25f
            }
        } else {
            if (activity?.contains("Lightly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.35f
            } else if (activity?.contains("Moderately", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 1.6f
            } else if (activity?.contains("Highly", ignoreCase = true) == true) {
                maintenanceCalories = maintenanceCalories!! * 2.1f
            }
        }
        // A null adjustment counts as 1; for example a base of 1800 at Moderately on Fat Loss
        // gives 2700, and an adjustment of 0.8 makes it 2160.
        maintenanceCalories = (maintenanceCalories ?: 0f) * (adjustment ?: 1f)

        // Unparseable or null weight becomes 0, which zeroes protein and fats.
        val weightLbs = getWeightLbs(weight?.toFloatOrNull()?: 0f)
        val weightKg = getWeightKg(weight?.toFloatOrNull() ?: 0f)

        // Grams per pound; 180 lbs gives 147.6 g.
        protein = weightLbs * 0.82f

        // Only an exact "balanced" matches the first branch; "low" is tested before "high", so
        // text with both takes the low branch, and null or other text uses 0.36 g per pound.
        if (dietPreference?.lowercase(Locale.getDefault()) == "balanced") {
            fats = weightKg * 0.9f
        } else if (dietPreference?.lowercase(Locale.getDefault())?.contains("low") == true) {
            fats = weightKg * 1.2f
        } else if (dietPreference?.lowercase(Locale.getDefault())?.contains("high") == true) {
            fats = weightKg * 0.6f
        } else {
            fats = weightLbs * 0.36f
        }

        // Protein and carbs count 4 kcal per gram and fats 9; with 2160 kcal, 147.6 g protein and
        // about 73.5 g fats (81.6 kg × 0.9) this leaves about 908 kcal, or about 227 g carbs, and
        // a negative remainder is clamped to 0.
        carbs = ((maintenanceCalories!! - (protein!! * 4)) - (fats!! * 9)).coerceAtLeast(0f) / 4

        // A missing or non-numeric meal count falls back to 3.
        val fMeals = meals?.toFloatOrNull() ?: 3f
        mealProtein = protein!! / fMeals
        mealFats = fats!! / fMeals
        mealCarbs = carbs!! / fMeals
        mealCalories = maintenanceCalories!! / fMeals
    }

    // Basal calories from weight, height, age and sex.
    private fun calculateMaintenanceCalories(): Float {
        val weightKg = getWeightKg(weight?.toFloatOrNull()?: 0f)
        val heightCm = getHeightCm()
        var calories = (10f * weightKg) + (6.25f * heightCm) - (5f * (age?.toFloatOrNull() ?: 0f))
        if (sex == "Male") {
            calories += 5f
        } else if (sex == "Female") {
            calories -= 161f
        }
        return calories
    }

    /**
     * toFloat throws on non-numeric text, so a bad height is caught and becomes 0.
     */
    private fun getHeightCm(): Float {
        return try {
            val h = height?.toFloat() ?: 0f
            if (heightUnit == "INCHES") cm(h) else h
        } catch (e: Exception) { e.printStackTrace(); 0f }
    }

    /**
     * Only "LBS" converts; any other or null unit is taken as kilograms here, while getWeightLbs
     * takes anything but "KG" as pounds.
     */
    private fun getWeightKg(w: Float): Float {
        return if (weightUnit == "LBS") kg(w) else w
    }

    private fun getWeightLbs(w: Float): Float {
        return if (weightUnit == "KG") lbs(w) else w
    }

    companion object {
        fun cm(inches: Float): Float = inches * 2.54f
        fun inches(cm: Float): Float = cm * 0.3937f
        fun lbs(kg: Float): Float = kg * 2.2046225f
        fun kg(lbs: Float): Float = lbs * 0.45359236f
    }
}
