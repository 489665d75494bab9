package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

/**
 * Holds only the goal id, which may be null.
 */
data class WorkoutGoal(
    /**
    Id of your workout goal.
     */
    @SerializedName("id")
    var id: String?,
)
