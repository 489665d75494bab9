/*
 * Computes a daily calorie target, macronutrient grams and per-meal splits from profile values
 * stored as strings in a Gson-serializable data class. calculate() drives the flow. It takes a
 * base figure from calculateMaintenanceCalories, scales it by goal and activity, and applies
 * adjustment. It then derives protein, fats and carbs and divides each by the meal count. Results
 * are written back into the same mutable fields, so the inputs must be set before calculate()
 * runs.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import kotlin.math.max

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

    /**
     * Worked example: Male, 80 KG, 180 cm and age 30 give a base of 1780. Fat Loss with Moderately
     * scales this to 2670. Protein is 0.82 × 176.4 lbs ≈ 144.6 g and default fats are 0.36 × 176.4
     * ≈ 63.5 g, which leaves about 1520 kcal, so carbs ≈ 380 g.
     */
    fun calculate() {
        maintenanceCalories = calculateMaintenanceCalories()

        // Any goal other than the two named values, including null, uses the middle table. In each
        // table the first matching activity word wins, and an activity that matches none keeps the
        // unscaled base.
        if (goal == "Fat Loss"){
            maintenanceCalories = when {
                activity?.contains("Lightly", true)==true -> maintenanceCalories!! * 1.2f
                activity?.contains("Moderately", true)==true -> maintenanceCalories!! * 1.5f
                activity?.contains("Highly", true)==true -> maintenanceCalories!! * 1.9f
                else -> maintenanceCalories
            }
        }else if(goal == "Muscle Building"){
            maintenanceCalories = when {
                activity?.contains("Lightly", true)==true -> maintenanceCalories!! * 1.5f
                activity?.contains("Moderately", true)==true -> maintenanceCalories!! * 1.7f
                activity?.contains("Highly", true)==true -> maintenanceCalories!! * 2.25f
                else -> maintenanceCalories
            }
        }else {
            maintenanceCalories = when {
                activity?.contains("Lightly", true) == true -> maintenanceCalories!! * 1.35f
                activity?.contains("Moderately", true) == true -> maintenanceCalories!! * 1.6f
                activity?.contains("Highly", true) == true -> maintenanceCalories!! * 2.1f
                else -> maintenanceCalories
            }
        }

        // A null adjustment acts as 1 and leaves the total unchanged.
        maintenanceCalories = maintenanceCalories.orZero() * adjustment.orOne()

        // A null or unparseable weight counts as 0.
        val wLbs = getWeightLbs(weight?.toFloatOrNull() ?: 0f)
        val wKg = getWeightKg(weight?.toFloatOrNull() ?: 0f)

        protein = 0.82f * wLbs

        // Only an exact, case-insensitive "balanced" uses 0.9 g/kg. Otherwise "low" is checked
        // before "high", so a value containing both gets 1.2 g/kg.
        fats = when (dietPreference?.lowercase()) {
            "balanced" -> wKg * 0.9f
            else -> when {
                dietPreference?.lowercase()?.contains("low") == true -> wKg * 1.2f
                dietPreference?.lowercase()?.contains("high") == true -> wKg * 0.6f
                else -> wLbs * 0.36f
            }
        }

        // Protein and carbs count 4 kcal per gram and fat counts 9. If protein and fat already
        // exceed the total, carbs are clamped to 0.
        val remaining = maintenanceCalories!! - (protein!! * 4) - (fats!! * 9)
        carbs = max(0f, remaining) / 4f

        // A missing or non-numeric meal count falls back to 3 meals.
        val mealsCount = meals?.toFloatOrNull() ?: 3f

        mealProtein = protein!! / mealsCount
        mealFats = fats!! / mealsCount
        mealCarbs = carbs!! / mealsCount
        mealCalories = maintenanceCalories!! / mealsCount
    }

    /**
     * The base is 10 per kg plus 6.25 per cm minus 5 per year of age. It then gets +5 for "Male",
     * −161 for "Female", and no change for any other sex value.
     */
    private fun calculateMaintenanceCalories(): Float {
        val wKg = getWeightKg(weight?.toFloatOrNull() ?: 0f)
        val hCm = getHeightCm()
        val ageVal = age?.toFloatOrNull() ?: 0f

        val base = (10f * wKg) + (6.25f * hCm) - (5f * ageVal)

        return when {
            sex == "Male" -> base + 5f
            sex == "Female" -> base - 161f
            else -> base
        }
    }

    /**
     * toFloat() throws on non-numeric text, and the catch turns that into 0 cm. A null height also
     * gives 0.
     */
    private fun getHeightCm(): Float {
        return try {
            val h = height?.toFloat().orZero()
            if (heightUnit == "INCHES") cm(h) else h
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    /**
     * Any weightUnit other than "LBS" is read as kilograms here, and any other than "KG" is read
     * as pounds on the next line.
     */
    private fun getWeightKg(value: Float): Float = if (weightUnit == "LBS") kg(value) else value
    private fun getWeightLbs(value: Float): Float = if (weightUnit == "KG") lbs(value) else value

    private fun Float?.orZero() = this ?: 0f
    private fun Float?.orOne() = this ?: 1f

    companion object {
        fun inches(cm: Float) = 0.3937f * cm
        fun cm(inches: Float) = 2.54f * inches
        fun lbs(kg: Float) = 2.2046225f * kg
        fun kg(lbs: Float) = 0.45359236f * lbs
    }
}
