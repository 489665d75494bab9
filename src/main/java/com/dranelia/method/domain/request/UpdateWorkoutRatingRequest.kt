/*
 * Holds a workout rating update that Gson serializes under the snake_case keys named in each
 * annotation.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * All five fields are nullable strings, even the exercise list and intensity average.
 */
data class UpdateWorkoutRatingRequest(
    @SerializedName("workout_name") val workoutName: String?,
    @SerializedName("workout_block_id") val workoutBlockId: String?,
    @SerializedName("workout_post_id") val workoutPostId: String?,
    @SerializedName("exercise_list") val exerciseList: String?,
    @SerializedName("weekly_average_perceived_intensity") val weeklyAveragePerceivedIntensity: String?
): BaseRequest()
