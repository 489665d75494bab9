/*
 * Mutable, Gson-serializable draft of a user-built workout program; only programName must be
 * passed, and every other field defaults to null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Two properties differ from their JSON keys: weeksTotal maps to numberOfWeeks and workouts maps
 * to weeks.
 */
data class OwnWorkoutDraft(
    @SerializedName("program_name") var programName: String?,
    @SerializedName("numberOfWeeks") var weeksTotal: Int? = null,
    @SerializedName("experience_level") var experienceLevel: String? = null,
    @SerializedName("equipment_needed") var equipmentNeeded: String? = null,
    @SerializedName("notes") var notes: String? = null,
    @SerializedName("overview") var overview: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("cover_uri") var coverUri: String? = null,
    @SerializedName("weeks") var workouts: ArrayList<GeneralWorkout>? = null
)
