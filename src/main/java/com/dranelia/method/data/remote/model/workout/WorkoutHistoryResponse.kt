/*
 * Wraps the completed_workout list, which Gson reads into workoutHistories, left null when the key
 * is absent.
 */
package com.dranelia.method.data.remote.model.workout

import com.dranelia.method.model.Workout
import com.google.gson.annotations.SerializedName

data class WorkoutHistoryResponse(
  @SerializedName("completed_workout")
  val workoutHistories: List<Workout>?
)
