/*
 * One Serializable exercise row, with sets, reps and rest all kept as strings.
 */
package com.valterel.nutrition_planner.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WorkoutSplitExercise(
    @SerializedName("name")
    var name: String?,
    @SerializedName("sets")
    val sets: String?,
    @SerializedName("reps")
    val reps: String?,
    @SerializedName("rest")
    val rest: String?,
    @SerializedName("notes")
    val notes: String?,
    var code: String?): Serializable
