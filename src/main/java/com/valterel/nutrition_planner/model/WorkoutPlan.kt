package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

/**
 * Serialized under activity_level, so renaming the Kotlin property keeps the JSON key.
 */
data class WorkoutPlan(
    /**
    Workout plan id, serialized as the activity level.
     */
    @SerializedName("activity_level")
    val plan_id: String,
)
