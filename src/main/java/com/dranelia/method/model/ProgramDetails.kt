/*
 * Holds a workout program's details read from JSON; every field has a default, so a missing key
 * leaves the id empty and every other field null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Title, overview, cover and weeks are var and can be replaced after parsing; the nested plan's
 * key is camelCase, unlike the others.
 */
data class ProgramDetails(
    @SerializedName("workout_plan_id")
    val workoutPlanId: String = "",

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("overview")
    var overview: String? = null,

    @SerializedName("cover")
    var cover: String? = null,

    @SerializedName("weeks")
    var weeks: ArrayList<WeekData>? = null,

    @SerializedName("program_notes")
    val programNotes: String? = null,

    @SerializedName("equipment")
    val equipment: String? = null,

    @SerializedName("experience_level")
    val experienceLevel: String? = null,

    @SerializedName("workoutPlan")
    val workoutPlan: WorkoutPlan? = null
)
