/*
 * A Serializable split pairs text content with a nullable list of named workouts, each holding its
 * own exercises.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class WorkoutSplit(
    @SerializedName("content")
    var content: String?,
    @SerializedName("exercise_list")
    var exercise_list: ArrayList<WorkoutSplitWorkout>?
): Serializable
