/*
 * Requests one page of an exercise's history, serialized by Gson.
 */
package com.dranelia.method.domain.request

import com.valterel.nutrition_planner.domain.base.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Only limit has a default (50), so exerciseId, page and sortBy must always be supplied.
 */
data class  ExerciseHistoryRequest(
    @SerializedName("exercise_id") val exerciseId: Int,
    @SerializedName("page") val page: Int,
    @SerializedName("sort_by") val sortBy: String,
    @SerializedName("limit") val limit: Int = 50
): BaseRequest()
