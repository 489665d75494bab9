/*
 * A Serializable named workout that holds its exercises; training_splits defaults to null when the
 * constructor is called without it.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

data class WorkoutSplitWorkout(
    @SerializedName("workout_name")
    val workout_name: String?,
    @SerializedName("training_splits")
    val training_splits: ArrayList<WorkoutSplitExercise>? = null
): Serializable
