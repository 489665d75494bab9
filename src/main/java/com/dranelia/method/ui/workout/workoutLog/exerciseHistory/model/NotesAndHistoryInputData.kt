/*
 * Identifies the exercise whose notes and history are shown; Gson reads the annotated fields from
 * snake_case keys, while exerciseIndex uses its own name.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory.model

import com.google.gson.annotations.SerializedName

data class NotesAndHistoryInputData(
    @SerializedName("exercise_id") val exerciseId: Int?,
    val exerciseIndex: Int,
    @SerializedName("code") val exerciseCode: String?,
    @SerializedName("exercise_name") val exerciseName: String?
)
