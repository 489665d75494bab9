/*
 * Holds goal data whose JSON keys Gson maps through the annotations; every field is nullable and
 * defaults to null, and Serializable lets the whole object be passed along.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GoalInfo(
    @SerializedName("goal_target")
    var goalTarget: Weight? = null,
    @SerializedName("goal_id")
    var goalId: String? = null,
    @SerializedName("goal_type")
    var goalType: Int? = null,
    @SerializedName("workout_goal")
    var workoutGoal: Int? = null,
    @SerializedName("goal_date_local")
    var goalDateLocal: String? = null,

) : Serializable
