/*
 * Identifies an exercise to swap within a workout, keyed for JSON by the annotated names.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * isHomeWorkout is typed Int, not Boolean, and exerciseIndex is a String.
 */
data class SwapExerciseRequest(
    @SerializedName("exercise_id")
    val exerciseId: Int,
    @SerializedName("workout_id")
    val workoutId: String,
    @SerializedName("exercise_index")
    val exerciseIndex: String,
    @SerializedName("is_home_workout")
    val isHomeWorkout: Int,
): BaseRequest()
