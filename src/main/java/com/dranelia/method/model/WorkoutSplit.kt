/*
 * Gson model pairing a content string with an optional list of named workouts, defaulting to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class WorkoutSplit (
    @SerializedName("content")val content           : String?,
    @SerializedName("exercise_list")    val exercise_list  : List<WorkoutSplitWorkout>? = null) {
}
