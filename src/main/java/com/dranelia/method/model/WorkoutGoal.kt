/*
 * Holds a read-only workout goal read from JSON by Gson, tying a titled program and its cover to a
 * workout block id.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

/**
 * Only cover16x9 and isRollingProgram default to null; the other fields must be passed.
 */
data class WorkoutGoal(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("program_name") val programName: String?,
        @SerializedName("cover16x9") val cover16x9: String? = null,
        @SerializedName("is_rolling_program") val isRollingProgram: Boolean? = null,
        @SerializedName("workout_block_id") val workoutBlockId: String?
)
