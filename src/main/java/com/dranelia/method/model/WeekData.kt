/*
 * Holds a week's workouts read from the workouts_list key; both the list and its entries may be
 * null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WeekData(
   @SerializedName("workouts_list")
    var workoutList: List<WorkoutData?>? = null,
) : Serializable
