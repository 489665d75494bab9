/*
 * Carries a nutrition plan's settings, calorie targets and workout days as nullable fields mapped
 * to JSON keys through Gson. It also holds four Nutrition breakdowns under total, meal,
 * consumed_macro and percentage. It is Serializable, and the no-argument copy builds a separate
 * instance by encoding to JSON and decoding back.
 */
package com.dranelia.method.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NutritionCalculation(
    @SerializedName("activity_level")
    var activityLevel: String? = null,

    @SerializedName("carbs_preferences")
    var carbsPreferences: String? = null,

    @SerializedName("no_of_workouts_days")
    var noOfWorkoutsDays: String? = null,

    @SerializedName("meal_plan_preference")
    var mealPlanPreference: String? = null,

    @SerializedName("workout_days_in_week")
    var workoutDaysInWeek: ArrayList<Int>? = null,

    @SerializedName("maintenance_calories")
    var maintenanceCalories: Float? = null,

    @SerializedName("min_calories")
    var minCalories: Float? = null,

    @SerializedName("max_calories")
    var maxCalories: Float? = null,

    @SerializedName("total")
    var total:  Nutrition? = null,

    @SerializedName("meal")
    var meal: Nutrition? = null,

    @SerializedName("consumed_macro")
    var consumedMacro: Nutrition? = null,

    @SerializedName("percentage")
    var percentage: Nutrition? = null
) : Serializable{

    // Deep copy through a JSON round trip
    fun copy(): NutritionCalculation {
        // Nested Nutrition objects and the day list come back as new objects from decoding, so
        // changing the copy leaves this instance unchanged.
        val json=Gson().toJson(this, NutritionCalculation::class.java)
        return Gson().fromJson(json,NutritionCalculation::class.java)
    }

}
