/*
 * Gson-mapped, Serializable check-in that pairs a meal's actual portions with its target, plus
 * meal notes and details. Computed properties flatten both portion objects into non-null floats.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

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
    val targetProtein: Float get() = target?.protein ?: 0f
    val targetVegetables: Float get() = target?.vegetables ?: 0f
    val targetCarbs: Float get() = target?.carbs ?: 0f
    val targetFat: Float get() = target?.fat ?: 0f

    /**
     * These are recomputed on every read from actualMeal, so replacing it changes them at once. A
     * null meal reads as 0, which looks the same as a real zero.
     */
    val actualMealProtein: Float get() = actualMeal?.protein ?: 0f
    val actualMealVegetables: Float get() = actualMeal?.vegetables ?: 0f
    val actualMealCarbs: Float get() = actualMeal?.carbs ?: 0f
    val actualMealFat: Float get() = actualMeal?.fat ?: 0f
}
