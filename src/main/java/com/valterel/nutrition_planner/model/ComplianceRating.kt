/*
 * Gson-mapped compliance counts of logged and total meals and workouts, logged visual portions,
 * and visual-portion check-in details. Every field is nullable, so a missing JSON field yields
 * null.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

data class ComplianceRating(
    @SerializedName("total_logged_meal")
    val total_logged_meal: Int?,
    @SerializedName("total_logged_workout")
    val total_logged_workout: Int?,
    @SerializedName("total_meal")
    val total_meal: Int?,
    @SerializedName("total_workout")
    val total_workout: Int?,
    @SerializedName("total_logged_visual_portions")
    val total_logged_visual_portions: Int?,
    @SerializedName("visual_portions")
    val visual_portions: VisualPortionsCheckIn?
)
