/*
 * A week number with its nested list of sample workouts, parsed by Gson; either one is null when
 * its key is absent.
 */
package com.dranelia.method.model.program

import com.google.gson.annotations.SerializedName

data class WorkoutSampleWeekResponse(

    @SerializedName("week")
    val week: Int?,

    @SerializedName("workouts_list")
    val workoutList: List<ProgramDetailsWorkoutSample>?,
)
