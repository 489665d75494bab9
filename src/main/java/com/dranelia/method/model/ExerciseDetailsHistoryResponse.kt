/*
 * Holds the per-exercise detail of a history entry, filled by Gson from snake_case JSON keys:
 * exercise_sets goes to strengthSets, and any key missing from the payload leaves its field null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class ExerciseDetailsHistoryResponse(
    @SerializedName("user_note") val userNote: UserNotes? = null,
    @SerializedName("weight_type") val weightType: String? = null,
    @SerializedName("exercise_sets") val strengthSets: List<StrengthSetData>? = null,
    @SerializedName("timed_exercise_sets") val timeSets: List<TimeSetData>? = null,
    @SerializedName("cardio_exercise_sets") val cardioExerciseSets: List<CardioPhase>? = null
)
