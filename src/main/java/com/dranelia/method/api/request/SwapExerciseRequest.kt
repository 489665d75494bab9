/*
 * Points at one exercise slot in a workout by exercise id, workout id and index; is_home_workout
 * is sent as an Int, not a boolean.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class SwapExerciseRequest(
    @SerializedName("exercise_id")
    val exerciseId: Int,
    @SerializedName("workout_id")
    val workoutId: String,
    @SerializedName("exercise_index")
    val exerciseIndex: String,
    @SerializedName("is_home_workout")
    val isHomeWorkout: Int,
) : BaseRequest()
