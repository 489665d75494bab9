/*
 * Request that names one workout by id, which Gson serialises under the keys shown.
 */
package com.dranelia.method.data.remote.model.workout

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Arguments left out default to -1 for the block id and to 0 for the plan id, is_completed and
 * is_reset.
 */
data class GetWorkoutByIdRequest(
  @SerializedName("workout_id")
  val workoutId: Int?,
  @SerializedName("workout_block_id")
  val workoutBlockId: Int? = -1,
  @SerializedName("plan_id")
  val workoutPlanId: Int? = 0,
  @SerializedName("is_completed")
  val isCompleted: Int? = 0,
  @SerializedName("is_reset")
  val isReset: Int? = 0
): BaseRequest()
