/*
 * Payload for a custom exercise. The cover keys carry the fixed index [0], so one request holds at
 * most one cover image and one cover name.
 */
package com.dranelia.method.api.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

data class CreateCustomExerciseRequest(
    @SerializedName("exercise_list") var exerciseList: String? = null,
    @SerializedName("exercise_cover[0]") var exerciseCoverBase64: String? = null,
    @SerializedName("exercise_cover_name[0]") var exerciseCoverName: String? = null
) : BaseRequest()
