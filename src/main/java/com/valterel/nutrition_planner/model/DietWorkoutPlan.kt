/*
 * Wraps a nullable workout plan id, mapped by Gson and Java-serializable.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DietWorkoutPlan(
    @SerializedName("workout_plan_id")
    var workout_plan_id: String?
):Serializable
