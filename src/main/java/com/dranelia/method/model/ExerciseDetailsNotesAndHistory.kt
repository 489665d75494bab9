/*
 * Gson maps one exercise entry: a user note, an intensity rating, and separate lists of regular,
 * timed and cardio sets. Every field defaults to null, so missing keys give null rather than empty
 * lists.
 */
package com.dranelia.method.model

import com.google.gson.annotations.SerializedName

data class ExerciseDetailsNotesAndHistory(
    @SerializedName("user_note") var userNote: UserNotes? = null,
    @SerializedName("intensity_rating") var intensityRating: String? = null,
    @SerializedName("exercise_sets") var exerciseSets: ArrayList<ExerciseSet>? = null,
    @SerializedName("timed_exercise_sets") var timedExerciseSets: ArrayList<TimedExerciseSet>? = null,
    @SerializedName("cardio_exercise_sets") var cardioExerciseSets: ArrayList<CardioPhase>? = null
)
