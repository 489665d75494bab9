/*
 * Request body describing a workout by block, exercise list, name, category, overview and cover,
 * with every value sent as a String.
 */
package com.dranelia.method.data.remote.model.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Every field is a var that defaults to null, so callers can fill it in after construction, and
 * workoutCoverImageBase64 goes out under the workout_cover key.
 */
data class QuickStartWorkoutRequest(
  @SerializedName("block_id")
  var blockId: String? = null,
  @SerializedName("exercise_list")
  var exerciseList: String?=null,
  @SerializedName("workout_name")
  var workoutName: String?=null,
  @SerializedName("category_id")
  var categoryId: String?=null,
  @SerializedName("overview")
  var overview: String?=null,
  @SerializedName("workout_cover")
  var workoutCoverImageBase64: String?=null,
  @SerializedName("workout_cover_name")
  var workoutCoverName: String?=null,
  @SerializedName("is_created_workout")
  var isCreatedWorkout: String?=null
  ):BaseRequest()
