/*
 * Gson-serialized request asking for one exercise's history, one page at a time, sorted by a
 * caller-chosen key.
 */
package com.dranelia.method.data.remote.model.exercise

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * If the caller omits limit, it is 50.
 */
data class ExerciseHistoryRequest(
    @SerializedName("exercise_id")
    val exerciseId: Int,
    @SerializedName("page")
    val page: Int,
    @SerializedName("sort_by")
    val sortBy: String,
    @SerializedName("limit")
    val limit: Int = 50,
): BaseRequest()
