/*
 * Pairs a week number with the sample workouts decoded for that week.
 */
package com.dranelia.method.data.local.entities

import com.google.gson.annotations.SerializedName

data class ProgramWeekSample(
    @SerializedName("week")
    val week: Int? = null,
    @SerializedName("workouts_list")
    val workoutList: List<WorkoutSampleData>? = null
)
