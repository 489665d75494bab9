/*
 * One week tab groups workouts under a block id; workout_plan_id has no annotation, so Gson maps
 * it by its own field name.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class WorkoutWeek(
    @SerializedName("workouts_list")
    val workouts_list: ArrayList<Workout>?,
    @SerializedName("workout_block_id")
    val workout_block_id: Int?,
    @SerializedName("tab_name")
    val tab_name: String?,
    var workout_plan_id: Int?
)
