/*
 * Holds one week tab of workouts, as read from JSON by Gson, with its block id.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * When no list is passed, workoutsList starts as an empty list.
 */
data class WeeklyAveragePerceivedIntensity(
    @SerializedName("tab_name") var tabName: String? = null,
    @SerializedName("workout_block_id") var workoutBlockId: Int? = null,
    @SerializedName("workouts_list") var workoutsList: ArrayList<SmallWorkout> = arrayListOf()
)
