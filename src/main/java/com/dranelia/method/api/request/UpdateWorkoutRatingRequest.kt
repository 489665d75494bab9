/*
 * Gson-mapped request body describing a rated workout by name, block and post ids, exercise list
 * and weekly perceived intensity; all five strings are required arguments yet nullable.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class UpdateWorkoutRatingRequest(
    @SerializedName("workout_name")
    val workoutName : String?,

    @SerializedName("workout_block_id")
    val workoutBlockId : String?,

    @SerializedName("workout_post_id")
    val workoutPostId : String?,

    @SerializedName("exercise_list")
    val exerciseList: String?,

    @SerializedName("weekly_average_perceived_intensity")
    val weeklyAveragePerceivedIntensity : String?

) : BaseRequest()
