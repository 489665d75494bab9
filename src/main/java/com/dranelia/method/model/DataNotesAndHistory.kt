/*
 * Pairs a Long timestamp with one exercise's details. Both are nullable and mutable, and both
 * start null.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class DataNotesAndHistory(
    @SerializedName("timestamp") var timestamp: Long? = null,
    @SerializedName("exercise_details") var exerciseDetails: ExerciseDetailsNotesAndHistory? = null
)
