/*
 * Request body for the exercise library with one optional exercise_action filter.
 */
package com.dranelia.method.data.remote.model.exercise

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * With Gson's default settings, a null exerciseAction is left out of the JSON.
 */
data class ExerciseLibraryRequest(
    @SerializedName("exercise_action")
    val exerciseAction: String? = null
): BaseRequest()
