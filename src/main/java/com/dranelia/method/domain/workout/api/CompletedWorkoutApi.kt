/*
 * Retrofit interface for three form-encoded POSTs to the same index.php endpoint, where the action
 * field picks editing, resetting or repeating a completed workout. Each sends workout and block
 * ids, an auth key and a device field defaulting to android, and returns the raw Response wrapping
 * ApiResponse.
 */
package com.dranelia.method.domain.workout.api

import com.dranelia.method.api.ApiResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CompletedWorkoutApi {

  /**
   * Edit sends the workout as a JSON string and, unlike the other two, no plan id.
   */
  @FormUrlEncoded
  @POST("index.php")
  suspend fun editCompletedWorkoutById(
    @Field("workout_id") workoutId: String,
    @Field("workout_block_id") workoutBlockId: String,
    @Field("additional_plan_id") additionalPlanId: String,
    @Field("workout_json") workoutJson: String,
    @Field("action") action: String = "update_workout_by_id",
    @Field("auth_key") authKey: String,
    @Field("device") device: String = "android",
  ): Response<ApiResponse>

  @FormUrlEncoded
  @POST("index.php")
  suspend fun resetCompletedWorkoutById(
    @Field("workout_id") workoutId: String,
    @Field("workout_block_id") workoutBlockId: String,
    @Field("plan_id") workoutPlanId: String,
    @Field("additional_plan_id") additionalPlanId: String,
    @Field("action") action: String = "reset_workout_by_id",
    @Field("auth_key") authKey: String,
    @Field("device") device: String = "android",
  ): Response<ApiResponse>

  /**
   * Repeat has the same fields as reset; only the default action differs.
   */
  @FormUrlEncoded
  @POST("index.php")
  suspend fun repeatCompletedWorkoutById(
    @Field("workout_id") workoutId: String,
    @Field("workout_block_id") workoutBlockId: String,
    @Field("plan_id") workoutPlanId: String,
    @Field("additional_plan_id") additionalPlanId: String,
    @Field("action") action: String = "repeat_workout",
    @Field("auth_key") authKey: String,
    @Field("device") device: String = "android",
  ): Response<ApiResponse>

}
