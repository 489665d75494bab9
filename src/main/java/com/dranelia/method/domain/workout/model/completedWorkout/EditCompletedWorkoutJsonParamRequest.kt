/*
 * Request body for editing a finished workout, serialized by Gson with snake_case keys; exercises
 * are nested lists of exercise lists.
 */
package com.dranelia.method.domain.workout.model.completedWorkout

import com.dranelia.method.model.Exercise
import com.google.gson.annotations.SerializedName

data class EditCompletedWorkoutJsonParamRequest(
    // Json param
    @SerializedName("workout_id")
    val workoutId: String,
    @SerializedName("workout_finish_time")
    val workoutFinishTime: String,
    @SerializedName("exercise_list")
    var exerciseList: ArrayList<ArrayList<Exercise>>,
)
