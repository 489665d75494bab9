/*
 * Pairs a history timestamp with its exercise details; both stay null when the JSON omits them.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class ExerciseHistoryResponse(
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("exercise_details") val exerciseDetails: ExerciseDetailsHistoryResponse? = null
)
